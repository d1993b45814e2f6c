/*
 * Displays a single message passed in the intent as the serializable "item" extra. The title is
 * fixed, and the body and the time string taken from createTime fill two text views. With no item,
 * both views stay empty, and the back button only calls onBackPressed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import com.yalantis.ucrop.R;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {


    public MessageBean messageItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.b0);
        TextView titleTv = findViewById(R.id.text_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleTv.setText("消息详情");
        messageItem = (MessageBean) getIntent().getSerializableExtra("item");
        if (messageItem != null) {
            TextView contentTv = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aep);
            TextView detailTv = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aca);
            detailTv.setText(messageItem.message);
            // The time text comes from MessageBean.getTimeStr applied to the message's createTime.
            contentTv.setText(MessageBean.getTimeStr(messageItem.createTime));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
