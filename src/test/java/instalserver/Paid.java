package instalserver;

/**
 * Tests only: switches the instalment stand-in's pay answer (unpaid unless a test says paid).
 */
public final class Paid {

    private Paid() {
    }

    public static void set(boolean paid) {
        InstalServer.answerPaid = paid;
    }
}
