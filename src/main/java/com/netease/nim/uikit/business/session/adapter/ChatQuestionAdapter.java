/*
 * Lists chat questions, each with a title and a radio group of up to five marks, and records the
 * user's choice per question. Choices go into optionResult keyed by question id. After each change
 * the listener receives that whole map, so it sees every answer given so far, not just the latest.
 * setData swaps in a new question list and redraws.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.entiy.ChatQeustionBean;

import java.util.HashMap;
import java.util.List;

public class ChatQuestionAdapter extends RecyclerView.Adapter<ChatQuestionAdapter.ChatResultQuestionHolder> {
    private static  final  String TAG = "ChatQuestionAdapter";
    private List<ChatQeustionBean> questions;
    private LayoutInflater inflater;
    /**
     * Maps question id to the chosen option value. Entries persist across rebinding and setData,
     * and a new choice for the same question overwrites the old one.
     */
    private HashMap<Integer,Integer> optionResult = new HashMap<>();    //选择结果

    public ChatQuestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public void setData(List<ChatQeustionBean> questions){
        this.questions = questions;
        notifyDataSetChanged();
    }

    public void setListener(OnChatResultUpdateListener listener) {
        this.listener = listener;
    }

    private OnChatResultUpdateListener listener;
    public interface OnChatResultUpdateListener {
        void updateChatResult(HashMap<Integer, Integer> result);
    }

    @NonNull
    @Override
    public ChatResultQuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_result_question, parent, false);
        return new ChatResultQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatResultQuestionHolder holder, int pos) {
        ChatQeustionBean data  = questions.get(pos);
        holder.questionTitle.setText(data.getText());

        // The listener is removed before clearCheck and the preset check because both fire
        // onCheckedChanged. clearCheck passes an id with no matching view, and the preset would
        // otherwise be recorded as a user answer, possibly under the old position of a recycled
        // holder.
        holder.rgQuestionMark.setOnCheckedChangeListener(null);
        holder.rgQuestionMark.clearCheck();
        showChatResult(data.getIndex(),holder);

        holder.rgQuestionMark.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb = group.findViewById(checkedId);
                // Each radio button's tag must be a numeric string such as "3"; Integer.valueOf
                // throws on anything else.
                String index =  (String) rb.getTag(); //获取控件的Tag值
                optionResult.put(questions.get(pos).getQuestion_id(), Integer.valueOf(index));
                if( listener != null) {
                    listener.updateChatResult(optionResult);
                }
            }
        });
    }

    private void showChatResult(int index, ChatResultQuestionHolder holder) {
        // Index values 1 to 5 check the matching button; any other value, including 0, leaves the
        // group unchecked after clearCheck.
        switch (index){
            case 1:
                holder.rgQuestionMark.check(R.id.rb_one);
                break;
            case 2:
                holder.rgQuestionMark.check(R.id.rb_two);
                break;
            case 3:
                holder.rgQuestionMark.check(R.id.rb_three);
                break;
            case 4:
                holder.rgQuestionMark.check(R.id.rb_four);
                break;
            case 5:
                holder.rgQuestionMark.check(R.id.rb_five);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0: questions.size();
    }

    static class ChatResultQuestionHolder extends RecyclerView.ViewHolder{
        public RadioGroup rgQuestionMark;
        public TextView questionTitle;
        public ChatResultQuestionHolder(@NonNull View itemView) {
            super(itemView);
            rgQuestionMark = itemView.findViewById(R.id.rg_question_mark);
            questionTitle = itemView.findViewById(R.id.question_title);
        }
    }

}
