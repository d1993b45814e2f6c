/*
 * Message list screen with tabs. onCreate reads the user token and attaches an adapter that starts
 * empty and shows an empty view until items arrive. It starts MessageLoadThread with this activity
 * and attaches MessageTabListener to the tabs. Two final lists hold messages for the tabs, and
 * item clicks go to MessageItemClickListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.MessageItemClickListener;
import app.ocr.MessageLoadThread;
import app.ocr.MessageTabListener;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MessageAdapter;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class MessageNotifyActivity extends BaseActivity implements View.OnClickListener{

    public RecyclerView recyclerView;
    public MessageAdapter adapter;

    public int pageIndex;
    /**
     * Read from UserResultData once in onCreate, before the load thread starts.
     */
    public String token;


    public final ArrayList firstTabMessages = new ArrayList<>();
    public final ArrayList secondTabMessages = new ArrayList<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.b1);
        findViewById(R.id.btn_back).setOnClickListener(this);
        token = UserResultData.getToken();
        TextView titleView = findViewById(R.id.text_title);
        titleView.setText("消息通知");
        recyclerView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a4s);
        // The adapter starts with no items, so the empty layout set below shows until data is
        // added.
        adapter = new MessageAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
        adapter.setEmptyView(com.obmeren.saomiaowang.hksmqnw.R.layout.gn);
        // Loading starts before the tab listener is attached, so the first fill does not wait for
        // a tab selection.
        new MessageLoadThread(this).start();
        TabLayout tabs = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a96);
        tabs.addOnTabSelectedListener(new MessageTabListener(this));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
