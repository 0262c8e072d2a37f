/*
 * Renders the question grid. Each cell's text, background, text color, text size and
 * CYMoveAroundFrameLayout overlay are chosen from the item's is_hide flag, its state and its
 * selected flag, and a tap forwards the cell position to the listener passed in.
 * onCreateViewHolder stores the parent Context in the base field before any binding happens, and
 * binding reads colors through that Context. The holder inflates layout f1 and looks up the
 * overlay tl and the text view J5.
 */
package com.zalvabex.yiqu.cy.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.CYQuestionItemInfo;
import com.zalvabex.yiqu.widget.CYMoveAroundFrameLayout;

/**
 * Adapter for the question grid. Each cell's look depends on is_hide and state, and a click
 * reports only its position to questionClickListener.
 */
public class CYQuestionItemListAdapter extends BaseRVAdapter<CYQuestionItemInfo, CYQuestionItemListAdapter.ViewHolder> {

    private OnQuestionClickListener questionClickListener;

    public  interface  OnQuestionClickListener{
        void onQuestionClick(int position);
    }
    public CYQuestionItemListAdapter(OnQuestionClickListener questionClickListener) {
         this.questionClickListener = questionClickListener;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null element skips every setter below, so the recycled cell keeps whatever the last
        // bound item set.
        CYQuestionItemInfo questionInfo = items.get(position);
        if(questionInfo!=null){

            String charTxt = questionInfo.getChar_txt();
            int is_hide = questionInfo.getIs_hide();
            int status = questionInfo.getState();

            // Shown cells are those with is_hide 0 and non-empty text. State 1, state 2 and any
            // other state each pick their own background and text color, and the overlay stays
            // hidden in all three cases.
            if(is_hide==0&&!TextUtils.isEmpty(charTxt)){
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(charTxt);
                if(status==1){
                    holder.textView.setBackgroundResource(R.mipmap.p);
                    holder.textView.setTextColor(context.getResources().getColor(R.color.W5));
                }else if(status==2){
                    holder.textView.setBackgroundResource(R.mipmap.o);
                    holder.textView.setTextColor(context.getResources().getColor(R.color.f1));
                }else{
                    holder.textView.setBackgroundResource(R.mipmap.m);
                    holder.textView.setTextColor(context.getResources().getColor(R.color.m1));
                }
                holder.moveLayout.setVisibility(View.INVISIBLE);
            }else if(is_hide==1){

                holder.textView.setVisibility(View.VISIBLE);
                if(status==0){
                      holder.textView.setText("");
                     if(questionInfo.isSelected()){
                         holder.moveLayout.setVisibility(View.VISIBLE);
                         holder.textView.setBackgroundResource(R.drawable.d4);
                     }else{
                         holder.moveLayout.setVisibility(View.INVISIBLE);
                         holder.textView.setBackgroundResource(R.mipmap.q);
                     }
                }else{
                    holder.textView.setText(charTxt);
                    if(status==1){
                        holder.textView.setBackgroundResource(R.mipmap.p);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.W5));
                        holder.moveLayout.setVisibility(View.INVISIBLE);
                    }else{
                        holder.textView.setTextColor(context.getResources().getColor(R.color.f1));
                        if(questionInfo.isSelected()){
                            holder.textView.setBackgroundResource(R.drawable.a4);
                            holder.moveLayout.setVisibility(View.VISIBLE);
                        }else{
                            holder.textView.setBackgroundResource(R.mipmap.o);
                            holder.moveLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }else{
                // Reached for is_hide 0 with empty text, or for any is_hide other than 0 or 1;
                // both views go invisible but keep their space.
                holder.moveLayout.setVisibility(View.INVISIBLE);
                holder.textView.setVisibility(View.INVISIBLE);
            }

            // Example: is_hide 1, state 2 and selected gives visible text in color f1, background
            // a4, the overlay shown and size 20; every other combination uses size 22.
            if(is_hide==1&&status==2){
                holder. textView.setTextSize(20);
            }else{
                holder. textView.setTextSize(22);
            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (questionClickListener != null) {
                        questionClickListener.onQuestionClick(position);
                    }
                }
            });

        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f1, null));
    }


    public void updateItem(int index, boolean isSelected) {

    }

    /**
     * Holder fields are looked up once per inflated view and reused on every bind.
     */
    public class ViewHolder extends BaseRVAdapter.ViewHolder{
        public CYMoveAroundFrameLayout moveLayout;
        public TextView textView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moveLayout = itemView.findViewById(R.id.tl);
            textView = itemView.findViewById(R.id.J5);
        }
    }
}
