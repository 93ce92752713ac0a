/*
 * Static helpers that store favourite channels and programme reminders in the favor.db database
 * through the DAOs that GreenDaoManager hands out. Every method catches any Throwable and only
 * prints it. So a failed query or a null DAO gives no effect, an empty list or false, rather than
 * an exception.
 */
package com.lorridor.ikantv.manager.db;

import com.I1I.logging.ListUtil;
import com.I1I.logging.ParseUtil;
import com.I1I.logging.TimeManager;
import com.lorridor.ikantv.entity.greendao.ChannelDao;
import com.lorridor.ikantv.entity.greendao.EpgDao;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FavorRepository {

    private static ChannelDao channelDao() {
        return GreenDaoManager.getInstance().getChannelDao();
    }

    private static EpgDao epgDao() {
        return GreenDaoManager.getInstance().getEpgDao();
    }

    /**
     * On failure returns a new empty list, so callers need no null check.
     */
    public static List<LiveChannel> listChannels() {
        try {
            return channelDao().queryBuilder().list();
        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static void addChannel(LiveChannel channel) {
        try {
            channel.updateTime = TimeManager.getInstance().getCurrentTime();
            channelDao().insert(channel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void removeChannel(LiveChannel channel) {
        try {
            QueryBuilder<LiveChannel> builder = channelDao().queryBuilder();
            // Codes that parse to below 20000 must match both the stored vid and the name; others
            // match by name only. For example, code 105 with name A deletes rows with vid 105 and
            // name A, while code 20500 deletes every row named A.
            int code = ParseUtil.parseInt(channel.code);
            if (code < 20000) {
                builder.where(ChannelDao.Properties.MVid.eq(channel.code));
            }
            builder.where(ChannelDao.Properties.MName.eq(channel.name));
            List<LiveChannel> list = builder.list();
            if (list != null) {
                // All matching rows, duplicates included, are deleted in one transaction.
                channelDao().deleteInTx(list);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addEpg(Reminder reminder) {
        try {
            // This check keeps the pair of vid and startTime unique; if the check itself fails it
            // reports false and the insert is still tried.
            if (!hasEpg(reminder)) {
                epgDao().insert(reminder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void removeEpg(Reminder reminder) {
        try {
            QueryBuilder<Reminder> builder = epgDao().queryBuilder();
            builder.where(EpgDao.Properties.Vid.eq(reminder.vid)).where(EpgDao.Properties.StartTime.eq(reminder.startTime));
            List<Reminder> list = builder.list();
            if (list != null) {
                epgDao().deleteInTx(list);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean hasEpg(Reminder reminder) {
        try {
            QueryBuilder<Reminder> builder = epgDao().queryBuilder();
            builder.where(EpgDao.Properties.Vid.eq(reminder.vid)).where(EpgDao.Properties.StartTime.eq(reminder.startTime));
            List<Reminder> list = builder.list();
            if (!ListUtil.isEmpty(list)) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
