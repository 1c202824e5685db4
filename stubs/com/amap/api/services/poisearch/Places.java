// Part of the stand-in for the AMap search SDK (not served by any registry): the short list of
// places that the stand-in PoiSearch searches, in place of AMap's POI server. Each row: id, name,
// address, latitude, longitude, city code, city name. Around Tiananmen Square, Beijing (where the
// stand-in device stands unless set elsewhere), Beijing Railway Station is the one beyond 2 km;
// the Shanghai rows are for searches in another city.
package com.amap.api.services.poisearch;

final class Places {

    static final String[][] ROWS = {
            {"P01", "天安门广场", "北京市东城区东长安街", "39.903179", "116.397755", "010", "北京市"},
            {"P02", "故宫博物院", "北京市东城区景山前街4号", "39.916345", "116.397155", "010", "北京市"},
            {"P03", "中国国家博物馆", "北京市东城区东长安街16号", "39.904986", "116.401211", "010", "北京市"},
            {"P04", "人民大会堂", "北京市西城区西长安街", "39.903325", "116.391252", "010", "北京市"},
            {"P05", "中山公园", "北京市东城区中华路4号", "39.910278", "116.392500", "010", "北京市"},
            {"P06", "劳动人民文化宫", "北京市东城区天安门东侧", "39.910950", "116.401389", "010", "北京市"},
            {"P07", "前门大街", "北京市东城区前门大街", "39.895850", "116.398310", "010", "北京市"},
            {"P08", "王府井大街", "北京市东城区王府井大街", "39.913818", "116.410825", "010", "北京市"},
            {"P09", "景山公园", "北京市西城区景山西街44号", "39.925290", "116.396840", "010", "北京市"},
            {"P10", "北京站", "北京市东城区毛家湾胡同甲13号", "39.902755", "116.427048", "010", "北京市"},
            {"P11", "东方明珠广播电视塔", "上海市浦东新区世纪大道1号", "31.239703", "121.499718", "021", "上海市"},
            {"P12", "外滩", "上海市黄浦区中山东一路", "31.240178", "121.490340", "021", "上海市"},
            {"P13", "上海博物馆", "上海市黄浦区人民大道201号", "31.228264", "121.475559", "021", "上海市"},
            {"P14", "人民广场", "上海市黄浦区人民大道", "31.231706", "121.472644", "021", "上海市"},
    };

    private Places() {
    }
}
