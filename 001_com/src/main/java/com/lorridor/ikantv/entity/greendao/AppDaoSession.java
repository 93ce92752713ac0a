package com.lorridor.ikantv.entity.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session of the favourites database, with its two DAOs.
 */
public class AppDaoSession extends AbstractDaoSession {
    private final ChannelDao channelDao;
    private final EpgDao epgDao;

    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs) {
        super(db);
        // Cloned so this session gets its own identity scope, while the master's configs stay
        // shared and unchanged.
        DaoConfig channelConfig = configs.get(ChannelDao.class).clone();
        channelConfig.initIdentityScope(type);
        DaoConfig epgConfig = configs.get(EpgDao.class).clone();
        epgConfig.initIdentityScope(type);
        channelDao = new ChannelDao(channelConfig, this);
        epgDao = new EpgDao(epgConfig, this);
        // Registered per entity class, so the session's generic calls find the DAO for an object.
        registerDao(LiveChannel.class, channelDao);
        registerDao(Reminder.class, epgDao);
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public EpgDao getEpgDao() {
        return epgDao;
    }
}
