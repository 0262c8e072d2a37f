/*
 * Shows the answer choices as a RecyclerView list. Each bound row shows its character unless the
 * item is marked selected, and a tap passes the row position to the listener given to the
 * constructor. The holder is created from layout e1 and exposes the single TextView I5 that
 * binding works on.
 */
package com.zalvabex.yiqu.cy.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.CYQuestionItemInfo;

/**
 * Adapter for the answer choices. A click reports only the row position to answerClickListener;
 * the inherited item listener is never called here.
 */
public class CYAnswerItemListAdapter extends BaseRVAdapter<CYQuestionItemInfo, CYAnswerItemListAdapter.AnswerViewHolder> {

    private OnAnswerClickListener answerClickListener;

    public CYAnswerItemListAdapter(OnAnswerClickListener answerClickListener) {
         this.answerClickListener = answerClickListener;
    }

    public interface OnAnswerClickListener {
        void onAnswerClick(int index);
    }
    @Override
    @SuppressLint("RtlHardcoded")
    public void onBindViewHolder(@NonNull AnswerViewHolder holder,  @SuppressLint("RecyclerView") final int position) {
        // items is non-null here because getItemCount reports zero rows for a null list; a null
        // element skips binding and leaves the recycled view as it was.
        CYQuestionItemInfo cyQuestionItemInfo = items.get(position);
        if(cyQuestionItemInfo!=null){

            String charTxt = cyQuestionItemInfo.getChar_txt();
             boolean isSelected = cyQuestionItemInfo.isSelected();

            if(!isSelected){
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(charTxt);
                holder.textView.setClickable(true);
            }else{
                // INVISIBLE rather than GONE keeps the cell's space, so the other choices do not
                // move when one is picked.
                holder.textView.setVisibility(View.INVISIBLE);
                holder.textView.setClickable(false);

            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerClickListener != null) {
                        answerClickListener.onAnswerClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saves the parent's Context into the shared base field each time a holder is created.
        this.context = parent.getContext();
        return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e1, null));
    }
    class AnswerViewHolder extends BaseRVAdapter.ViewHolder{
        public TextView textView;
        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.I5);
        }
    }

    public void updateItem(int index,boolean isSelected) {

    }
}
