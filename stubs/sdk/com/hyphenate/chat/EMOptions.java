// Stand-in for the chat SDK's EMOptions, which no registry serves: the settings MeetuApplication
// passes to EMClient.init and the chat rows read back. The stand-in always uploads attachments and
// fetches received files at once, whatever is set; friend invitations do not exist; read acks are
// not required (getRequireAck is false).
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoDownloadThumbnail = true;

    /**
     * The value is ignored here, while the SDK keeps it and getAcceptInvitationAlways reads it
     * back.
     */
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autoDownloadThumbnail = value;
    }

    public boolean getAutodownloadThumbnail() {
        return autoDownloadThumbnail;
    }

    public boolean getRequireAck() {
        return false;
    }
}
