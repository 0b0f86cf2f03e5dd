/*
 * Holds one purchase request from the game: the goods, the amount, a trade number and the server
 * and role making the purchase. GarmeVikPayModel.createTardeNo passes the whole object to
 * GarmeVikHttpParams.createOrder and reads the goods name and id back to label the payment dialog.
 */
package garmevik.yd.platform.common;

/**
 * 游戏传入的支付信息
 */
public class GarmeVikPayInfo {
    private String userId;
    private String goodsId;
    private String goodsName;
    /**
     * Unlike the other fields this one is public, and neither it nor exchangeRate has a getter in
     * this class, so the field itself is the only way to read the amount.
     */
    public float amount;
    private int exchangeRate;
    /**
     * This is the trade number the game supplies. The SDK's own order number comes back later from
     * URL_CREATE_ORDER and is kept separately in GarmeVikSDKBean.tradeNo.
     */
    private String gameTradeNo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * If the setter is never called, this and exchangeRate stay 0.
     */
    private int roleLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public void setGameTradeNo(String gameTradeNo) {
        this.gameTradeNo = gameTradeNo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
