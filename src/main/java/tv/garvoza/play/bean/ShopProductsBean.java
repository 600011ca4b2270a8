package tv.garvoza.play.bean;

/**
 * The answer of the room's shop product list; nothing in the room reads its members.
 */
public class ShopProductsBean {
}
