-- The bundled channel database (asset "ikantv", a gzip of the SQLite file built from this script).
-- list: the channels; category: the channel groups (a channel is in every group whose cid shares a
-- bit with its own); setting: the root lists of the browser.
CREATE TABLE list (vid TEXT, cid INTEGER, name TEXT, epg_code TEXT, area TEXT, url TEXT, ts_url TEXT,
    "key" TEXT, replay_url TEXT, area_show TEXT, area_block TEXT, device_show TEXT, device_block TEXT,
    code_show TEXT, code_block TEXT, type INTEGER, epg_type INTEGER, code_area TEXT, "no" INTEGER, sort INTEGER);
CREATE TABLE category (cid INTEGER, name TEXT, type INTEGER, allow_del INTEGER, sort INTEGER, img TEXT,
    img_starttime INTEGER, img_endtime INTEGER, area_show TEXT, area_block TEXT, device_show TEXT,
    device_block TEXT, code_show TEXT, code_block TEXT, code_area TEXT);
CREATE TABLE setting (type INTEGER, name TEXT, sort INTEGER, area_show TEXT, area_block TEXT, device_show TEXT,
    device_block TEXT, code_show TEXT, code_block TEXT, code_area TEXT);

INSERT INTO category (cid, name, type, sort) VALUES (-1, '全部频道', 1, 900), (-2, '本地频道', 1, 100),
    (1, '央视频道', 1, 700), (2, '卫视频道', 1, 600), (4, '高清频道', 1, 550);
INSERT INTO setting (type, name, sort) VALUES (1, '主列表', 40), (3, '分享码', 30), (2, '自建频道', 20), (4, '省份频道', 10);
INSERT INTO list (vid, cid, name, epg_code, area, url, ts_url, "key", replay_url, type, epg_type, "no", sort) VALUES
    ('1', 5, '综合频道', 'cntv:cctv1', '', 'http://127.0.0.1:8090/live/1.ts#http://127.0.0.1:8090/live/1b.ts', 'http://127.0.0.1:8090/ts/1.ts', 'zh', '', 1, 1, 1, 100),
    ('2', 1, '财经频道', 'cntv:cctv2', '', 'http://127.0.0.1:8090/live/2.ts', '', 'cj', '', 1, 1, 2, 90),
    ('3', 1, '综艺频道', 'cntv:cctv3', '', 'http://127.0.0.1:8090/live/3.ts', '', 'zy', '', 1, 1, 3, 80),
    ('11', 6, '北京卫视', 'cntv:btv1', '北京', 'http://127.0.0.1:8090/live/11.ts', '', 'bj', '', 1, 1, 11, 70),
    ('12', 2, '广东卫视', 'cntv:gdtv', '广东', 'http://127.0.0.1:8090/live/12.ts#http://127.0.0.1:8090/live/12b.ts', '', 'gd', '', 1, 1, 12, 60),
    ('13', 2, '湖南卫视', 'cntv:hunan', '湖南', 'http://127.0.0.1:8090/live/13.ts', '', 'hn', '', 1, 1, 13, 50);
