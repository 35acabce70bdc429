package com.lorlarel;

import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.HairdresserListBean;
import com.lorlarel.bean.HdNotificationListBean;
import com.lorlarel.bean.RatingListDataModel;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.UserAppointmentBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * File Name : GlobalData
 * <p>
 * Description : This is used to hand data from one screen to the next.
 */
public class GlobalData {

    /**
     * These static fields are null until some screen assigns them. They are shared by every screen
     * for the life of the process, so a reader sees whatever the last writer left.
     */
    public static JSONObject addressdata, hairdata;
    public static String apt_status, avgrate, instaname, customer_id, customer_note;
    public static List<CommonListBean> cardlist;
    // hairdresser services per hair length: short, middle, long, man, children
    public static ArrayList<ServicesBean> servicesBeans, servicesBeansm, servicesBeansl, mservicesBeans, cservicesBeans;
    public static ArrayList<CommonListBean> experiencelist;
    public static ArrayList<RatingListDataModel> ratinglist;
    public static List<HdNotificationListBean> hdallaptlist;
    public static List<UserAppointmentBean> hdbooklist;
    public static ArrayList<HairdresserListBean> hdlist;
    public static int vsize;
}
