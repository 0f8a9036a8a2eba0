package app.camera.result;

import com.valtevia.library.core.base.BaseEvent;

/**
 * The photo chooser's answer to the page: "Callback" (the page's callback name) with "images"
 * (ImagePayload items) or "Error" (the exception).
 */
public class ApiResponse extends BaseEvent {
    public ApiResponse() {
        super("ApiResponse");
    }
}
