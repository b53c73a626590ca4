package hlx.mcspecialmode.firearms;

/** The firearms sound pack of game 0.13, whose sound folder is its own. */
public class FirearmsPack0130 extends FirearmsPack0121 {

    private static FirearmsPack0130 instance;

    public static synchronized FirearmsPack0130 getInstance() {
        if (instance == null) {
            instance = new FirearmsPack0130();
        }
        return instance;
    }

    private FirearmsPack0130() {
        super("枪械js音效包13");
    }
}
