package com.dorbebex.anative.components;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game services over Google Play Games services: sign-in, leaderboards, achievements, saved data
 * by name and events. Every answer comes later on the main thread. Statuses in argI1 are 1 for
 * done and 2 for failed; a player who is not signed in fails every request.
 */
public class GameServices extends BaseGameLib {
    /** Request code of the Play Games screens, whose result is not used. */
    private static final int RC_UI = 9001;
    /** The photo size asked for by initLogin; LOGIN_NO and PHOTO_SIZE_NONE send no photo. */
    private int photoSize = PHOTO_SIZE_NONE;

    public GameServices(int id, ANative bridge, NativeConfig config) {
        super(id, bridge, config);
    }

    /** mode is the size of the photo to send with the user; LOGIN_NO signs nobody in. */
    @Override
    protected void initLogin(int mode) {
        this.photoSize = mode;
        if (mode != LOGIN_NO) {
            // The SDK signs in a player who signed in before; this asks how that went.
            PlayGamesSdk.initialize(getActivity());
            login(PlayGames.getGamesSignInClient(getActivity()).isAuthenticated());
        }
    }

    /** Shows the sign-in screen. */
    @Override
    protected void authUser() {
        PlayGamesSdk.initialize(getActivity());
        login(PlayGames.getGamesSignInClient(getActivity()).signIn());
    }

    private void login(Task<AuthenticationResult> task) {
        task.addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(Task<AuthenticationResult> t) {
                if (!t.isSuccessful() || !t.getResult().isAuthenticated()) {
                    send(R_LOGIN, 0, 2);
                    return;
                }
                PlayGames.getPlayersClient(getActivity()).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> p) {
                        if (p.isSuccessful()) {
                            sendUser(p.getResult());
                        } else {
                            send(R_LOGIN, 0, 2);
                        }
                    }
                });
            }
        });
    }

    private void sendUser(final Player player) {
        Uri photo = null;
        if (this.photoSize == PHOTO_SIZE_SMALL) {
            photo = player.getIconImageUri();
        } else if (this.photoSize == PHOTO_SIZE_NORMAL) {
            photo = player.getHiResImageUri();
        }
        if (photo == null) {
            send(R_LOGIN, 0, 1, 0, compileUserInfo(player.getPlayerId(), player.getDisplayName(), (byte[]) null));
            return;
        }
        ImageManager.create(getActivity()).loadImage(new ImageManager.OnImageLoadedListener() {
            @Override
            public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                send(R_LOGIN, 0, 1, 0, compileUserInfo(player.getPlayerId(), player.getDisplayName(), drawable));
            }
        }, photo);
    }

    /** "i" is the leaderboard, value the score. Nothing is answered. */
    @Override
    protected void setScore(JSONObject data, int value) {
        PlayGames.getLeaderboardsClient(getActivity()).submitScore(key(data, "i"), value);
    }

    /**
     * The player's all-time score on leaderboard "i": on the friends board when friends is set, else
     * on the public board (answered in argI2 as 1 or 0). Status 2 when there is no score.
     */
    @Override
    protected void getScore(JSONObject data, final int clientReqId, final boolean friends) {
        final String board = key(data, "i");
        PlayGames.getLeaderboardsClient(getActivity()).loadCurrentPlayerLeaderboardScore(board, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                friends ? LeaderboardVariant.COLLECTION_FRIENDS : LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onComplete(Task<AnnotatedData<LeaderboardScore>> t) {
                        LeaderboardScore score = t.isSuccessful() ? t.getResult().get() : null;
                        send(R_GET_SCORE, clientReqId, score != null ? 1 : 2, friends ? 1 : 0,
                                json("i", board, "v", score != null ? score.getRawScore() : null));
                    }
                });
    }

    /** Opens the Play Games screen of leaderboard "i", or of all leaderboards without one. */
    @Override
    protected void showScores(JSONObject data) {
        String board = key(data, "i");
        LeaderboardsClient client = PlayGames.getLeaderboardsClient(getActivity());
        showScreen(board.isEmpty() ? client.getAllLeaderboardsIntent() : client.getLeaderboardIntent(board), 0, 0);
    }

    /**
     * list holds leaderboard ids separated by commas. The answer lists, for each board with a
     * score, the best score among the player's friends (the player included) and its holder.
     */
    @Override
    protected void getFriendsBestScore(final int clientReqId, String list) {
        final String[] boards = list.split(",");
        final JSONArray best = new JSONArray();
        // Boards still loading, and whether any load went through.
        final int[] left = {boards.length, 0};
        for (final String board : boards) {
            PlayGames.getLeaderboardsClient(getActivity()).loadTopScores(board.trim(), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_FRIENDS, 1)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onComplete(Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> t) {
                            if (t.isSuccessful()) {
                                left[1] = 1;
                                LeaderboardsClient.LeaderboardScores scores = t.getResult().get();
                                LeaderboardScoreBuffer buffer = scores.getScores();
                                if (buffer.getCount() > 0) {
                                    LeaderboardScore top = buffer.get(0);
                                    best.put(json("i", board.trim(), "v", top.getRawScore(), "n", top.getScoreHolderDisplayName()));
                                }
                                scores.release();
                            }
                            if (--left[0] == 0) {
                                send(R_GET_FRIENDS_BEST_SCORE, clientReqId, left[1] == 1 ? 1 : 2, 0, json("l", best));
                            }
                        }
                    });
        }
    }

    /** Answers the ids of the unlocked achievements in "l". */
    @Override
    protected void loadAchievements(final int clientReqId) {
        PlayGames.getAchievementsClient(getActivity()).load(true).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
            @Override
            public void onComplete(Task<AnnotatedData<AchievementBuffer>> t) {
                if (!t.isSuccessful()) {
                    send(R_LOAD_ACHIEVEMENTS, clientReqId, 2);
                    return;
                }
                AchievementBuffer buffer = t.getResult().get();
                JSONArray unlocked = new JSONArray();
                for (int x = 0; x < buffer.getCount(); x++) {
                    if (buffer.get(x).getState() == Achievement.STATE_UNLOCKED) {
                        unlocked.put(buffer.get(x).getAchievementId());
                    }
                }
                buffer.release();
                send(R_LOAD_ACHIEVEMENTS, clientReqId, 1, 0, json("l", unlocked));
            }
        });
    }

    /** Unlocks achievement "i". */
    @Override
    protected void reportAchievement(JSONObject data, final int clientReqId) {
        final String id = key(data, "i");
        PlayGames.getAchievementsClient(getActivity()).unlockImmediate(id).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> t) {
                send(R_REPORT_ACHIEVEMENT, clientReqId, t.isSuccessful() ? 1 : 2, 0, json("i", id));
            }
        });
    }

    @Override
    protected void showAchievements(int clientReqId) {
        showScreen(PlayGames.getAchievementsClient(getActivity()).getAchievementsIntent(), R_SHOW_ACHIEVEMENTS, clientReqId);
    }

    /** Starts a Play Games screen; a code other than 0 is answered with 1 when it opened, else 2. */
    private void showScreen(Task<Intent> task, final int code, final int clientReqId) {
        task.addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(Task<Intent> t) {
                if (t.isSuccessful()) {
                    getActivity().startActivityForResult(t.getResult(), RC_UI);
                }
                if (code != 0) {
                    send(code, clientReqId, t.isSuccessful() ? 1 : 2);
                }
            }
        });
    }

    /**
     * Answers saved data "n" as text in "d", with id given back in "i". create makes empty data when
     * there is none by that name; without it a missing name is status 2.
     */
    @Override
    protected void getStorageData(final String name, final String id, boolean create) {
        final SnapshotsClient client = PlayGames.getSnapshotsClient(getActivity());
        client.open(name, create, SnapshotsClient.RESOLUTION_POLICY_MANUAL).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> t) {
                if (t.isSuccessful() && t.getResult().isConflict()) {
                    sendConflict(name, 0, t.getResult().getConflict());
                    return;
                }
                String text = null;
                if (t.isSuccessful()) {
                    text = read(t.getResult().getData());
                    client.discardAndClose(t.getResult().getData());
                }
                send(R_GET_STORAGE_DATA, 0, text != null ? 1 : 2, 0, json("n", name, "i", id, "d", text));
            }
        });
    }

    /**
     * Stores the text "d" as saved data "n". When the data is in conflict, the answer is response 26
     * with both versions; the native side then sends its choice again with overwrite on, which
     * settles the conflict with it (resolve does the same for a caller here). arg is not used.
     */
    @Override
    protected void setStorageData(JSONObject data, final boolean overwrite, final int clientReqId, int arg, final boolean resolve) {
        final String name = key(data, "n");
        final byte[] bytes = key(data, "d").getBytes(StandardCharsets.UTF_8);
        final SnapshotsClient client = PlayGames.getSnapshotsClient(getActivity());
        client.open(name, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> t) {
                if (!t.isSuccessful()) {
                    send(R_SET_STORAGE_DATA, clientReqId, 2, 0, json("n", name));
                } else if (!t.getResult().isConflict()) {
                    Snapshot snapshot = t.getResult().getData();
                    snapshot.getSnapshotContents().writeBytes(bytes);
                    client.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                        @Override
                        public void onComplete(Task<SnapshotMetadata> c) {
                            send(R_SET_STORAGE_DATA, clientReqId, c.isSuccessful() ? 1 : 2, 0, json("n", name));
                        }
                    });
                } else if (overwrite || resolve) {
                    // The resolved data comes back opened, and this listener then writes it.
                    SnapshotsClient.SnapshotConflict conflict = t.getResult().getConflict();
                    Snapshot chosen = conflict.getSnapshot();
                    chosen.getSnapshotContents().writeBytes(bytes);
                    client.resolveConflict(conflict.getConflictId(), chosen).addOnCompleteListener(this);
                } else {
                    sendConflict(name, clientReqId, t.getResult().getConflict());
                }
            }
        });
    }

    /** Response 26: "d" is the stored version, "c" the write that conflicts with it. */
    private void sendConflict(String name, int clientReqId, SnapshotsClient.SnapshotConflict conflict) {
        send(R_RESOLVE_STORAGE_CONFLICT, clientReqId, json("n", name, "d", read(conflict.getSnapshot()), "c", read(conflict.getConflictingSnapshot())));
    }

    /** Adds value to event "i". Nothing is answered. */
    @Override
    protected void sendEvent(JSONObject data, int value) {
        PlayGames.getEventsClient(getActivity()).increment(key(data, "i"), value);
    }

    private static String read(Snapshot snapshot) {
        try {
            return new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** A missing object or key reads as an empty string, as in BaseGameLib. */
    private static String key(JSONObject data, String name) {
        return data == null ? "" : data.optString(name);
    }

    /** An object of key and value pairs; a null value leaves its key out. */
    private static JSONObject json(Object... pairs) {
        JSONObject result = new JSONObject();
        try {
            for (int x = 0; x < pairs.length; x += 2) {
                result.putOpt((String) pairs[x], pairs[x + 1]);
            }
        } catch (JSONException e) {
        }
        return result;
    }
}
