/*
 * Holds two process-wide on/off switches, one per messaging platform, in a lazily created
 * singleton. Both start false and change only through the setters or setOpenFlags, which writes
 * both switches in one call.
 */
package hlx.ui.redpacket;

public class RedPacketConfig {

    private boolean wxRedpacketFlag = false;
    private boolean qqRedpacketFlag = false;

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static RedPacketConfig instance;

    /**
     * Synchronized on the class, so two threads calling at the same moment cannot each create
     * their own instance.
     */
    public synchronized static RedPacketConfig getInstance() {
        if (instance == null) {
            instance = new RedPacketConfig();
        }
        return instance;
    }

    /**
     * Writes the wx flag first and then the qq flag, without any lock around the pair.
     */
    public void setOpenFlags(boolean wx, boolean qq) {
        setWxRedpacketFlag(wx);
        setQqRedpacketFlag(qq);
    }

    /**
     * @return the wxRedpacketFlag
     */
    public boolean getWxRedpacketFlag() {
        return wxRedpacketFlag;
    }

    /**
     * @param wxRedpacketFlag the wxRedpacketFlag to set
     */
    public void setWxRedpacketFlag(boolean wxRedpacketFlag) {
        this.wxRedpacketFlag = wxRedpacketFlag;
    }

    /**
     * @return the qqRedpacketFlag
     */
    public boolean getQqRedpacketFlag() {
        return qqRedpacketFlag;
    }

    /**
     * @param qqRedpacketFlag the qqRedpacketFlag to set
     */
    public void setQqRedpacketFlag(boolean qqRedpacketFlag) {
        this.qqRedpacketFlag = qqRedpacketFlag;
    }

}
