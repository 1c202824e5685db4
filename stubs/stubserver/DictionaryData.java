/*
 * Stand-in server for the app's backend (stubs/stubserver): the dictionaries that getDictionary,
 * the search dictionaries and the name look-ups read (AssistantCalls). One line a record:
 * table|id|parent id|name. Parent 0 is the top level.
 *   region: countries, their provinces, the provinces' cities (region3, hometown, school2's first
 *           two levels, assistant_search_region and the task search's cities);
 *   school: schools under a province (school2's third level);
 *   bank:   banks (the bank card's bank);
 *   job:    job groups and job types (part-time directions, task categories, skill types);
 *   specialty, industry, interest, luxury: two-level trees (group, item) for the profile pickers;
 *   gender, constellation, degree: one-level lists for the profile's single picks.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

final class DictionaryData {

    private DictionaryData() {
    }

    /** Every entry of the table: {table, id, parent id, name}. */
    static List<String[]> entries(String table) {
        List<String[]> list = new ArrayList<String[]>();
        for (String line : LINES) {
            String[] e = line.split("\\|", 4);
            if (e[0].equals(table)) list.add(e);
        }
        return list;
    }

    static List<String[]> children(String table, String parentId) {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] e : entries(table)) {
            if (e[2].equals(parentId)) list.add(e);
        }
        return list;
    }

    /** The entries under the top level ones: provinces of the regions, job types of the job groups. */
    static List<String[]> secondLevel(String table) {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] top : children(table, "0")) list.addAll(children(table, top[1]));
        return list;
    }

    /** The entry's name, or null when the table has no such id. */
    static String name(String table, String id) {
        for (String[] e : entries(table)) {
            if (e[1].equals(id)) return e[3];
        }
        return null;
    }

    private static final String[] LINES = {
        "region|1|0|China",
        "region|11|1|Beijing",
        "region|1101|11|Beijing City",
        "region|31|1|Shanghai",
        "region|3101|31|Shanghai City",
        "region|44|1|Guangdong",
        "region|4401|44|Guangzhou",
        "region|4403|44|Shenzhen",
        "region|2|0|United States",
        "region|21|2|California",
        "region|2101|21|Los Angeles",
        "region|2102|21|San Francisco",
        "region|22|2|New York",
        "region|2201|22|New York City",

        "school|50101|11|Peking University",
        "school|50102|11|Tsinghua University",
        "school|50301|31|Fudan University",
        "school|50401|44|Sun Yat-sen University",
        "school|52101|21|Stanford University",
        "school|52201|22|Columbia University",

        "bank|601|0|Bank of China",
        "bank|602|0|Industrial and Commercial Bank of China",
        "bank|603|0|China Merchants Bank",
        "bank|604|0|Bank of America",

        "job|1|0|Office work",
        "job|101|1|Translation",
        "job|102|1|Data entry",
        "job|103|1|Tutoring",
        "job|2|0|Events",
        "job|201|2|Promotion",
        "job|202|2|Hosting",
        "job|203|2|Photography",

        "specialty|1|0|Engineering",
        "specialty|101|1|Computer science",
        "specialty|102|1|Mechanical engineering",
        "specialty|2|0|Arts",
        "specialty|201|2|Music",
        "specialty|202|2|Design",

        "industry|1|0|Information technology",
        "industry|101|1|Software",
        "industry|102|1|Internet services",
        "industry|2|0|Finance",
        "industry|201|2|Banking",
        "industry|202|2|Insurance",

        "interest|1|0|Sports",
        "interest|101|1|Running",
        "interest|102|1|Swimming",
        "interest|2|0|Culture",
        "interest|201|2|Reading",
        "interest|202|2|Films",

        "luxury|1|0|Watches",
        "luxury|101|1|Rolex",
        "luxury|102|1|Omega",
        "luxury|2|0|Bags",
        "luxury|201|2|Hermes",
        "luxury|202|2|Chanel",

        "gender|1|0|Male",
        "gender|2|0|Female",

        "constellation|1|0|Aries",
        "constellation|2|0|Taurus",
        "constellation|3|0|Gemini",
        "constellation|4|0|Cancer",
        "constellation|5|0|Leo",
        "constellation|6|0|Virgo",
        "constellation|7|0|Libra",
        "constellation|8|0|Scorpio",
        "constellation|9|0|Sagittarius",
        "constellation|10|0|Capricorn",
        "constellation|11|0|Aquarius",
        "constellation|12|0|Pisces",

        "degree|1|0|High school",
        "degree|2|0|Bachelor",
        "degree|3|0|Master",
        "degree|4|0|Doctorate",
    };
}
