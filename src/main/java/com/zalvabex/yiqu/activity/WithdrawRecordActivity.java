/*
 * Shows a back button, an empty-state text and a list. onCreate wires the views and an adapter
 * with no data, then loadRecords posts one signed request whose reply fills the adapter. The empty
 * text's visibility is set only in the network callbacks, so it keeps its layout default until a
 * reply or failure arrives.
 */
package com.zalvabex.yiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.adapter.WithdrawRecordAdapter;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.response.WithdrawListResponse;
import com.zalvabex.yiqu.utils.SignUtil;

import org.xutils.http.RequestParams;

/**
 * The withdraw records (/withdraw/list), newest first. An empty list shows the empty text.
 */
public class WithdrawRecordActivity extends BaseActivity {

    private WithdrawRecordAdapter recordAdapter;
    private TextView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_withdraw_record);

        emptyView = findViewById(R.id.task_record_empty);
        findViewById(R.id.task_record_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.task_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the reply later fills it through setList.
        recordAdapter = new WithdrawRecordAdapter(R.layout.task_item_withdraw_record, null);
        recyclerView.setAdapter(recordAdapter);

        loadRecords();
    }

    private void loadRecords() {
        BaseRequestData requestBody = new BaseRequestData();
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.WITHDRAW_LIST);
        // The signature covers the same BaseRequestData instance that becomes the JSON body.
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonHelper.getInstance().toJson(requestBody));
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                WithdrawListResponse response = JsonHelper.getInstance().fromJson(result, WithdrawListResponse.class);
                // An unparseable reply, or a ret_code other than 1, changes nothing: the list
                // stays as it was and the empty text keeps its current visibility.
                if (response != null && response.getRet_code() == 1) {
                    recordAdapter.setList(response.getData());
                    // Visibility is decided from the adapter's count after setList, so an empty
                    // record list shows the empty text and any record hides it.
                    emptyView.setVisibility(recordAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A network failure shows the empty text over whatever the list holds. Nothing
                // retries; reopening the screen requests again.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
