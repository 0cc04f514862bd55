/* Stand-in for Google Play Games services, which can't be had here (see LocalPlayer): event totals. */
package com.google.android.gms.games;

public class EventsClient {
    private final LocalPlayer player;

    EventsClient(LocalPlayer player) {
        this.player = player;
    }

    /** Like the real one, it answers nothing; a signed-out player's increments are lost. */
    public void increment(String eventId, int incrementAmount) {
        if (player.signedIn && !eventId.isEmpty()) {
            Integer total = player.events.get(eventId);
            player.events.put(eventId, (total == null ? 0 : total) + incrementAmount);
        }
    }
}
