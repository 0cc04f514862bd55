/* Stand-in for the Facebook SDK's ShareOpenGraphContent, which can't be had here: an Open Graph
 * action to share and the name of its object that the post previews. */
package com.facebook.share.model;

public class ShareOpenGraphContent extends ShareContent {
    private final ShareOpenGraphAction action;
    private final String previewPropertyName;

    private ShareOpenGraphContent(ShareOpenGraphAction action, String previewPropertyName) {
        this.action = action;
        this.previewPropertyName = previewPropertyName;
    }

    /** An action type is needed, and the previewed object must be in the action. */
    @Override
    public boolean isComplete() {
        return action != null && action.getActionType() != null && !action.getActionType().isEmpty()
                && previewPropertyName != null && action.getString(previewPropertyName) != null
                && !action.getString(previewPropertyName).isEmpty();
    }

    public static class Builder {
        private ShareOpenGraphAction action;
        private String previewPropertyName;

        public Builder setAction(ShareOpenGraphAction action) {
            this.action = action;
            return this;
        }

        public Builder setPreviewPropertyName(String previewPropertyName) {
            this.previewPropertyName = previewPropertyName;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(action, previewPropertyName);
        }
    }
}
