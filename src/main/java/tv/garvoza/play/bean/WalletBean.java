/*
 * Holds a member's wallet figures (coin and diamond counts, subsidy and income totals, a cash
 * total) plus a result code, a message and profile strings. Plain getters and setters expose these
 * with no validation. Numeric Long fields start at 0L and strings start at null. One static field,
 * localWallet, is shared by every instance.
 */
package tv.garvoza.play.bean;

public class WalletBean {
    /**
     * Static and mutable, so a value written here is seen by all WalletBean users; no getter or
     * setter of this class reads or writes it.
     */
    public static long localWallet = 0;
    private boolean bind;
    /**
     * Boxed Long counters default to 0L, so a freshly built bean reports zero rather than null. A
     * setter passed null replaces that zero, and auto-unboxing the getter's result would then
     * throw NullPointerException.
     */
    private Long diamond = 0L;
    private Long diamondmonth = 0L;
    private Long exchangeday = 0L;
    private Long giftincomesum = 0L;
    private Long givegoldcoin = 0L;
    private Long goldcoin = 0L;
    private Long memberid = 0L;
    private String mobile;
    private Long next = 0L;
    private String nickname;
    private String msg;
    /**
     * Stays 0 until setResult is called; this class attaches no meaning to particular values.
     */
    private int result;
    private String questions;
    private String subsidyrules;
    private Long subsidymonth = 0L;
    private Long subsidysum = 0L;
    private Long totaldiamond = 0L;
    /**
     * Kept as a float rather than a Long like the other amounts, so it can carry fractional
     * values, subject to float rounding.
     */
    private float totalcash = 0.0f;

    /**
     * The no-argument constructor leaves every field at its declared default, so the bean can be
     * filled field by field.
     */
    public WalletBean() {
    }

    public Long getMemberid() {
        return this.memberid;
    }

    public void setMemberid(Long memberid) {
        this.memberid = memberid;
    }

    public Long getGoldcoin() {
        return this.goldcoin;
    }

    public void setGoldcoin(Long goldcoin) {
        this.goldcoin = goldcoin;
    }

    public Long getDiamond() {
        return this.diamond;
    }

    public void setDiamond(Long diamond) {
        this.diamond = diamond;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getQuestions() {
        return this.questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getSubsidyrules() {
        return this.subsidyrules;
    }

    public void setSubsidyrules(String subsidyrules) {
        this.subsidyrules = subsidyrules;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getTotalcash() {
        return this.totalcash;
    }

    public void setTotalcash(float totalcash) {
        this.totalcash = totalcash;
    }

    public Long getExchangeday() {
        return this.exchangeday;
    }

    public void setExchangeday(Long exchangeday) {
        this.exchangeday = exchangeday;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getSubsidymonth() {
        return this.subsidymonth;
    }

    public void setSubsidymonth(Long subsidymonth) {
        this.subsidymonth = subsidymonth;
    }

    public Long getDiamondmonth() {
        return this.diamondmonth;
    }

    public void setDiamondmonth(Long diamondmonth) {
        this.diamondmonth = diamondmonth;
    }

    public Long getNext() {
        return this.next;
    }

    public void setNext(Long next) {
        this.next = next;
    }

    public Long getTotaldiamond() {
        return this.totaldiamond;
    }

    public void setTotaldiamond(Long totaldiamond) {
        this.totaldiamond = totaldiamond;
    }

    public Long getGiftincomesum() {
        return this.giftincomesum;
    }

    public void setGiftincomesum(Long giftincomesum) {
        this.giftincomesum = giftincomesum;
    }

    public Long getSubsidysum() {
        return this.subsidysum;
    }

    public void setSubsidysum(Long subsidysum) {
        this.subsidysum = subsidysum;
    }

    public Long getGivegoldcoin() {
        return this.givegoldcoin;
    }

    public void setGivegoldcoin(Long givegoldcoin) {
        this.givegoldcoin = givegoldcoin;
    }

    /**
     * Uses the is-prefix form because bind is a primitive boolean; it is false until setBind(true)
     * is called.
     */
    public boolean isBind() {
        return this.bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
