/*
 * Lists the purchase items, each with a product id, an image name, a coin count and a price.
 */
package cn.lorrolix.match3.core.enums;

/**
 * 内购项
 */
public enum BuyCoinType {
	coins1("cb_coins1","commons/coins1",100,0.99f),
	coins2("cb_coins2","commons/coins2",550,4.99f),
	coins3("cb_coins3","commons/coins3",1200,9.99f),
	coins4("cb_coins4","commons/coins4",2600,19.99f),
	coins5("cb_coins5","commons/coins5",10000,49.99f),
	/**
	 * passLevel and removeAd reuse the coins1 image, and their counts sit alongside the coin
	 * packs' counts in the same field.
	 */
	passLevel("cb_passlevel","commons/coins1",100,0.99f),
	removeAd("cb_removeads","commons/coins1",200,1.99f),
	;
    /**
     * 产品Id
     */
    public String produceId;
    /**
     * 商品图片名称
     */
    public String imageName;
    /**
     * 购买到的金币数量
     */
    public int count;
    /**
     * 付款金额
     */
    public float price;

    BuyCoinType(String produceId, String imageName, int count, float price) {
        this.produceId = produceId;
        this.imageName = imageName;
        this.count = count;
        this.price = price;
    }
}
