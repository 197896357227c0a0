/*
 * Plain holder that can carry either a merchant favourite or a class favourite, so one list can
 * mix both kinds, with collecionType telling them apart. Its nested objects reuse types from the
 * merchant favourites, class favourites and class-info models.
 */
package cn.galrotor.xueergou.bean;

/**
 * One row of the "all" favourites tab: a merchant (type 2) or a class (type 1).
 */
public class AllCollectionListBean {
    /**
     * Readers branch on this first; fields not set for a row keep their defaults, 0 for ints and
     * null for objects.
     */
    private int collecionType;
    private int mechainisId;
    private int mechainis_Shop_id;
    private int mechaisis_user_id;
    /**
     * Same type as a merchant favourite's shop, so its name, banner, distance and follower count
     * read the same way.
     */
    private BusinessCollectionListBean.DataBeanX.DataBean.ShopBean shop;
    private int id;
    private int user_id;
    private int shop_id;
    private int deal_id;
    private int package_id;
    /**
     * The class's deal, typed as in the class favourites response.
     */
    private ClassCollectionListBean.DataBeanX.DataBean.DealBean deal;
    /**
     * A single package; BusinessClassInfoBean's DataBean constructor can turn a deal plus such a
     * package into a class item.
     */
    private BusinessClassInfoBean.DataBeanX.DataBean.PackageBean packageX;

    public int getCollecionType() { return collecionType; }
    public void setCollecionType(int collecionType) { this.collecionType = collecionType; }
    public int getMechainisId() { return mechainisId; }
    public void setMechainisId(int mechainisId) { this.mechainisId = mechainisId; }
    public int getMechainis_Shop_id() { return mechainis_Shop_id; }
    public void setMechainis_Shop_id(int mechainis_Shop_id) { this.mechainis_Shop_id = mechainis_Shop_id; }
    public int getMechaisis_user_id() { return mechaisis_user_id; }
    public void setMechaisis_user_id(int mechaisis_user_id) { this.mechaisis_user_id = mechaisis_user_id; }
    public BusinessCollectionListBean.DataBeanX.DataBean.ShopBean getShop() { return shop; }
    public void setShop(BusinessCollectionListBean.DataBeanX.DataBean.ShopBean shop) { this.shop = shop; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public int getShop_id() { return shop_id; }
    public void setShop_id(int shop_id) { this.shop_id = shop_id; }
    public int getDeal_id() { return deal_id; }
    public void setDeal_id(int deal_id) { this.deal_id = deal_id; }
    public int getPackage_id() { return package_id; }
    public void setPackage_id(int package_id) { this.package_id = package_id; }
    public ClassCollectionListBean.DataBeanX.DataBean.DealBean getDeal() { return deal; }
    public void setDeal(ClassCollectionListBean.DataBeanX.DataBean.DealBean deal) { this.deal = deal; }
    public BusinessClassInfoBean.DataBeanX.DataBean.PackageBean getPackageX() { return packageX; }
    public void setPackageX(BusinessClassInfoBean.DataBeanX.DataBean.PackageBean packageX) { this.packageX = packageX; }
}
