/*
 * Shows a fixed help page. On creation it inflates its layout, renders a constant HTML string into
 * a text view, records a statistics event, and makes the back image close the activity. Nothing is
 * read from the intent and no state is kept beyond the views.
 */
package hlx.ui.redpacket;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.StatisticsManager;
import hlx.data.tongji.StatEvents;

public class SnatchRedDetailActivity extends Activity {

    /**
     * Html.fromHtml supports the p and font color markup used here, so each p becomes a paragraph
     * break and the wrapped phrases are drawn in the given highlight color.
     */
    private static String detailHtml = 
        "<html>" +
        "<p>" +
        "<font color=\"#fcd94e\">无需root</font>即可在微信和QQ平台支持待机自动抢红包功能；" +
        "</p>" +
        "<p>" +
        "开启助手后，" +
        "<font color=\"#fcd94e\">支持待机自动抢红包，</font>" +
        "自动抢红包功能需要手机保持使用状态，<font color=\"#fcd94e\">建议手机屏幕处于开启状态；</font>" +
        "如果设置了锁定方式，请保存屏幕常亮；" +
        "</p>" +
        "<p>" +
        "为了避免与聊天功能相冲突，开启自动抢红包功能时，<font color=\"#fcd94e\">手机需要处于非聊天状态，或者返回到桌面，</font>" +
        "聊天状态不会自动抢红包；" +
        "<font color=\"#fcd94e\">QQ在电脑端登陆</font>，自动抢红包功能<font color=\"#fcd94e\">失效。</font>" +
        "</p>" +
        "<p>" +
        "开启助手后，请确保微信聊天设置里，" +
        "<font color=\"#fcd94e\">消息免打扰功能处于关闭状态</font>；" +
        "并且<font color=\"#fcd94e\">微信设置里的信息提醒，都处于开启状态。</font>" +
        "</p>" +
        "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, since those look up views inside this
        // inflated layout.
        setContentView(R.layout.aty_snatch_red_detail);

        TextView tvDetail = (TextView) findViewById(R.id.tvSnatchRedEnvelopDetail);
        tvDetail.setText(Html.fromHtml(detailHtml));
        
        // Sent from onCreate, so each recreation of the activity, such as after a rotation,
        // records the event again.
        StatisticsManager.getInstance().trackEvent(StatEvents.SNATCH_RED_DETAIL);

        findViewById(R.id.ivSnatchRedDetailBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page and returns to the screen that opened it.
                finish();
            }
        });
    }

}
