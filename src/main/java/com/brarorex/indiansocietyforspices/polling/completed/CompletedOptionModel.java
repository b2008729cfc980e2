/*
 * Holds one option of a completed poll, as CompletedPoll parses it from the JSON reply: its id,
 * its label and its vote share.
 */
package com.brarorex.indiansocietyforspices.polling.completed;

public class CompletedOptionModel
{
    String opt_id;
    String option_name;
    /**
     * Kept as the text that was received; CompleteOptionAdapter shows it with a percent sign and
     * parses it for the progress bar.
     */
    String percent;

    public CompletedOptionModel(String opt_id, String option_name, String percent)
    {
        this.opt_id = opt_id;
        this.option_name = option_name;
        this.percent = percent;
    }

    public String getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(String opt_id) {
        this.opt_id = opt_id;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
