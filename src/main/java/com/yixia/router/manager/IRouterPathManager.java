package com.yixia.router.manager;

 /**
  * Registration hook; each Address is keyed by its path.
  */
 public interface IRouterPathManager {
    /**
     * 注册路由地址 Path--> Target
     */
    void addAddress(Address address);
}
