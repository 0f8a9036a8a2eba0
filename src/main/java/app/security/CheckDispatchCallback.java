/*
 * Runs five SecurityCheck stages one after another against the same DeviceIntegrityChecker, and
 * each stage's completion starts the next through a new instance whose kind is one higher. The
 * typed null in each constructor call only selects which SecurityCheck constructor is used. The
 * args array is carried unchanged along the chain and goes to a kind 2 CallbackDispatcher after
 * the last stage, so a stage that never reports completion stops every stage after it.
 */
package app.security;

import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;

public final class CheckDispatchCallback implements SecurityCheckCallback {
    public final Object[] args;
    public final DeviceIntegrityChecker owner;
    public final int kind;


    public CheckDispatchCallback(DeviceIntegrityChecker owner, Object[] args, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void onSecurityCheckComplete() {
        // Kinds 0 to 3 each start one stage, and 4 or any other value runs the final stage; a
        // chain begun at 0 uses the FridaCheckType, plain, HookingCheckType, a_2 and Object
        // constructors in that order.
        switch (this.kind) {
            case 0: {
                DeviceIntegrityChecker checker = this.owner;
                Object[] args = this.args;
                (new SecurityCheck(checker, (FridaCheckType) null)).checkSecurity(new CheckDispatchCallback(checker, args, 1));
                return;
            }
            case 1: {
                DeviceIntegrityChecker checker = this.owner;
                Object[] args = this.args;
                (new SecurityCheck(checker)).checkSecurity(new CheckDispatchCallback(checker, args, 2));
                return;
            }
            case 2: {
                DeviceIntegrityChecker checker = this.owner;
                Object[] args = this.args;
                (new SecurityCheck(checker, (HookingCheckType) null)).checkSecurity(new CheckDispatchCallback(checker, args, 3));
                return;
            }
            case 3: {
                DeviceIntegrityChecker checker = this.owner;
                Object[] args = this.args;
                (new SecurityCheck(checker, (com.google.android.datatransport.runtime.a_2) null)).checkSecurity(new CheckDispatchCallback(checker, args, 4));
                return;
            }
            default: {
                DeviceIntegrityChecker checker = this.owner;
                (new SecurityCheck(checker, (Object) null)).checkSecurity(new CallbackDispatcher(this.args, 2));
            }
        }
    }
}
