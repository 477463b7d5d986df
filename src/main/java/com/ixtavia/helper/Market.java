/*
 * Gives each constant a numeric code, from 1001 for the first to 1029 for the last, rising by one
 * in declaration order; getCode returns it.
 */
package com.ixtavia.helper;

public enum Market
{
    GFan(1001),
    EoeMarket(1002),
    HiApk(1003),
    NDuoa(1004),
    GoApk(1005),
    DBbs(1006),
    MuMayi(1007),
    ApkCn(1008),
    Aimi8(1009),
    PaoJiao(1010),
    YingYongSo(1011),
    GGDown(1012),
    FPWap(1013),
    AndroidOnline(1014),
    IAndroid(1015),
    AZ4SD(1016),
    StarAndroid(1017),
    SeYoYo(1018),
    AppChina(1019),
    ApkOk(1020),
    TGBus(1021),
    IMobile(1022),
    SJ91(1023),
    QQApp(1024),
    GoogleMarket(1025),
    Sohu(1026),
    Huawei(1027),
    M163(1028),
    LiquCN(1029);

    private Market(int i)
    {
        code = i;
    }

    public final int getCode()
    {
        return code;
    }

    /**
     * Set once by the constructor, and no two constants share a code.
     */
    private final int code;

}
