/*
 * Drives the fairy's tips with a loop that runs every half second on a Handler. MessageGenerator
 * reports messages through onMessage, and only the most recent one is kept in mPendingMessage. On
 * each tick that is not paused, the message text comes from FairyManager. That text is shown in a
 * FairyTipsPopup anchored to the floating logo view and is also passed to GameInterface. The
 * constructor registers the instance in sInstance so the static setFairyVisible can reach it, and
 * recycle stops the loop and clears that reference.
 */
package hlx.mcfairy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welvavan.utils.DisplayUtils;
import com.welvavan.mcfloat.FloatWindowManager2;
import com.welvavan.mcinterface.GameInterface;

import hlx.mcfairy.messgenerator.MessageGenerator;

public class FairyController implements MessageGenerator.MessageListener {
    /**
     * Cleared by recycle; while it is null, setFairyVisible does nothing and getInstance returns
     * null.
     */
    private static FairyController sInstance = null;

    private Activity mContext = null;
    private FairyTipsPopup mTipsPopup = null;
    private MessageGenerator mMessageGenerator;
    /**
     * Holds at most one message, and a newer onMessage overwrites one that has not been shown yet.
     */
    private Message2 mPendingMessage;
    private boolean mRunning = false;
    /**
     * While paused, the pending message is kept, not dropped, and shows on the first tick after
     * unpausing unless a newer one replaces it.
     */
    private boolean mPaused; // 外部控制暂停flag

    private static boolean mFlagUnused = false;

    @Override
    public void onMessage(Message2 mess) {
        if(mRunning) mPendingMessage = mess;
    }

    /**
     * Message 1 runs tick and posts itself again 500 ms later. The loop ends when mRunning is
     * false, because nothing is posted again.
     */
    protected Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (mRunning) {
                switch (msg.what)
                {
                case 1:
                    tick();
                    mHandler.sendEmptyMessageDelayed(1, 500);// 每隔0.5秒
                    break;
                }
            }
        }
    };

    private int mScreenWidth;
    private int mMarginPx;


    public FairyController(Activity aty, boolean isShow) {
        sInstance = this;
        mContext = aty;
        mScreenWidth = 0;
        mMarginPx = DisplayUtils.dipToPx(aty, 25);
        mRunning = true;        
        mPaused = false;
        mHandler.sendEmptyMessageDelayed(1, 500);// 每隔0.5秒
        mTipsPopup = new FairyTipsPopup(aty);
        mMessageGenerator = new MessageGenerator(this);
        if (isShow) show();
    }

    public static FairyController getInstance() {
        return sInstance;
    }

    public void setPaused(boolean pause) {
        mPaused = pause;
    }

    public static synchronized void setFairyVisible(boolean isShowFairy) {
        if (sInstance != null) {
            // Queued ticks are removed first so that showing twice does not start two loops, which
            // would double the tick rate.
            sInstance.mHandler.removeMessages(1);
            if (isShowFairy) {
                sInstance.mMessageGenerator.start();                
                sInstance.mHandler.sendEmptyMessageDelayed(1, 500);// 每隔0.5秒  
                FairyManager.getInstance().onFairyShown();
            } else {
                sInstance.mMessageGenerator.stop();
            }
        }
    } 

    public void show() {
        mMessageGenerator.start();
    }

    public void hide() {
        mMessageGenerator.stop();
    }

    public void recycle() {
        mRunning = false;
        mHandler.removeMessages(1);
        sInstance = null;
        mMessageGenerator.recycle();
    }

    public void tick() {
        // 显示提示框
        if(mPendingMessage != null && !mPaused) {
            View logoView = FloatWindowManager2.getLogoView();
            String tmp = FairyManager.getInstance().getMessageText(mPendingMessage);
            if(tmp != null) {
                mTipsPopup.show(tmp, logoView, 0, 0, 0);
                GameInterface.sendFairyTip(tmp);
            }
            mPendingMessage = null;
        }
    }
}
