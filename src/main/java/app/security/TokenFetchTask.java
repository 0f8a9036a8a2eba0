/*
 * Runnable that UpdateManager.scheduleRetry posts with a delay; it requests the messaging token
 * and hands the result to a TokenCompleteListener carrying the same count.
 */
package app.security;

public final class TokenFetchTask implements Runnable {
    public final long delaySeconds;
    public final UpdateManager owner;


    public TokenFetchTask(UpdateManager owner, long delaySeconds) {
        this.owner = owner;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final void run() {
        UpdateManager manager = this.owner;
        // messaging is non-null when posted by scheduleRetry, which only schedules this task if it
        // is set.
        manager.messaging.getToken()
                .addOnCompleteListener(
                        new TokenCompleteListener(this.delaySeconds)
                );
    }
}
