/*
 * Shows a guess attachment as text through TextMessageItem's text hook: the description of its
 * value followed by an exclamation mark.
 */
package com.teldadex.shanghui.session.message;

import com.teldadex.sdk.uikit.session.message.TextMessageItem;
import com.teldadex.shanghui.session.extension.GuessAttachment;

public class GuessMessageViewHolder extends TextMessageItem {

    @Override
    protected String getTextContent() {
        GuessAttachment attachment = (GuessAttachment) message.getAttachment();
        return attachment.getValue().getDesc() + "!";
    }

}
