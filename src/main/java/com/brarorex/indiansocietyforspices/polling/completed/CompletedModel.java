/*
 * Bundles a finished poll's id, question and option list; the question and options are readable
 * through getters, while poll_id is stored without one.
 */
package com.brarorex.indiansocietyforspices.polling.completed;

import java.util.List;

/**
 * One completed poll: its question and its options with their percentages.
 */
public class CompletedModel {

    String poll_id, question;
    List<CompletedOptionModel> optionList;

    public CompletedModel(String poll_id, String question, List<CompletedOptionModel> optionList) {

        this.poll_id = poll_id;
        this.question = question;
        this.optionList = optionList;

    }

    public String getQuestion() {
        return question;
    }

    public List<CompletedOptionModel> getOptionList() {
        return optionList;
    }

}
