/*
 * Defines the mutable message object posted on the app bus: an int type plus one int and three
 * string payload fields, whose meaning depends on the type. The alias setters write the same
 * fields, so the last call wins. For example, setCash("1") then setProfitText("2") leaves title as
 * "2".
 */
package com.zalvabex.yiqu.event;

/**
 * Message carried on the app bus. Setters return this so posts can be chained; the alias
 * setters are the names other screens use for the same fields.
 */
public class EventMessage {

    /**
     * Defaults to 0 when setType is never called. The code shown posts types 1 and 13.
     */
    private int type;
    /** Reward type / index / withdraw type, depending on the event type. */
    private int intValue;
    /** Cash text. */
    private String title;
    /** Coin text or amount. */
    private String amount;
    /**
     * Message text, also written through setMsg.
     */
    private String content;
    private boolean show;

    public int getType() {
        return type;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public boolean isShow() {
        return show;
    }

    public EventMessage setType(int type) {
        this.type = type;
        return this;
    }

    public EventMessage setIntValue(int intValue) {
        this.intValue = intValue;
        return this;
    }

    public EventMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public EventMessage setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public EventMessage setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * All three int aliases write intValue, so setRewardType(3).setIndex(5) leaves 5.
     */
    public EventMessage setRewardType(int rewardType) { return setIntValue(rewardType); }

    public EventMessage setProfitType(int profitType) { return setIntValue(profitType); }

    public EventMessage setIndex(int index) { return setIntValue(index); }

    /**
     * Both string aliases write title, which getTitle reads back.
     */
    public EventMessage setCash(String cash) { return setTitle(cash); }

    public EventMessage setProfitText(String profitText) { return setTitle(profitText); }

    /**
     * setData, setCoin and setCoinText all write amount, which getAmount returns.
     */
    public EventMessage setData(String data) { return setAmount(data); }

    public EventMessage setCoin(String coin) { return setAmount(coin); }

    public EventMessage setCoinText(String coinText) { return setAmount(coinText); }

    public EventMessage setMsg(String msg) { return setContent(msg); }
}
