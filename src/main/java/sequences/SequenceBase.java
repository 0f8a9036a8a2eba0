/*
 * Abstract base for the sequence helpers; it passes 0 to the CommonUtils constructor.
 */
package sequences;

public abstract class SequenceBase extends app.common.CommonUtils {
    protected SequenceBase() {
        super(0);
    }
}
