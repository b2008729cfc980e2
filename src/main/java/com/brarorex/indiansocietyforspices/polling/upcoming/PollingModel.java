package com.brarorex.indiansocietyforspices.polling.upcoming;

import java.util.List;

/**
 * One open poll: its question and its options, each carrying the poll's polled_option.
 */
public class PollingModel {

    String poll_id, question;
    List<OptionModel> optionList;

    public PollingModel(String poll_id, String question, List<OptionModel> optionList) {

        this.poll_id = poll_id;
        this.question = question;
        this.optionList = optionList;

    }

    public String getQuestion() {
        return question;
    }

    public List<OptionModel> getOptionList() {
        return optionList;
    }

}
