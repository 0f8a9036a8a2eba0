package app.dialog;

/**
 * The builder of a queued message dialog (see BaseDialogBuilder).
 */
public class DialogBuilder extends BaseDialogBuilder {
}
