package com.brarorex.indiansocietyforspices.polling.upcoming;

/**
 * One poll option. All four fields are kept as strings from the server reply. polled_option is the
 * poll-level value copied into each option, and the adapter overwrites it with the chosen option's
 * id after a vote, or with "false" when the vote did not go through.
 */
public class OptionModel {

    String opt_id, option_name, poll_id, polled_option;

    public OptionModel(String opt_id, String option_name, String poll_id, String polled_option) {

        this.opt_id = opt_id;
        this.option_name = option_name;
        this.poll_id = poll_id;
        this.polled_option = polled_option;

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

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPolled_option() {
        return polled_option;
    }

    public void setPolled_option(String polled_option) {
        this.polled_option = polled_option;
    }

}
