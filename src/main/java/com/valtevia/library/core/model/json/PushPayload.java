package com.valtevia.library.core.model.json;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A push message's content; its setters are also found by name from the message's data keys.
 */
@Getter
@Setter
@NoArgsConstructor
public class PushPayload implements Serializable {
    private String title;
    private String message;
    private String link;
    private String linkMenu;
    private String linkAction;
    private String image;

    @Override
    public String toString() {
        return "PushPayload(title=" + title + ", message=" + message + ", link=" + link + ", linkMenu=" + linkMenu
                + ", linkAction=" + linkAction + ", image=" + image + ")";
    }
}
