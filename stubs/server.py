#!/usr/bin/env python3
"""Stand-in for the chuangfubao app's HTTP server (python3, standard library only).

It answers every address the app calls:
  /mcsf/<name>.ashx          the API (Constants.APP_URL + "<name>.ashx"): GET with query parameters, or
                             POST with a UTF-8 JSON body. Replies are JSON with "code" (0 = success,
                             above 0 = refused, with the reason in "msg") plus the fields the screens read.
  /index.aspx?id=N           a plain HTML page for advert N (MainWebviewActivity)
  /download/chuangfubao.apk  some bytes with a Content-Length (NotificationUpdateActivity's download)
  any *.png/.jpg/.jpeg/.gif  stubs/placeholder.png, or an avatar uploaded through user_update_avatar.ashx
Seed data comes from stubs/data.json (see its "_about"); everything users do (sign-up, orders, cards,
passwords, withdrawals, name, avatar, feedback) is kept in memory while the server runs. Picture and
link addresses in the data are relative and get this server's base address when replied.

Settings (environment variables):
  CHUANGFUBAO_PORT      port on 127.0.0.1 (default 8720)
  CHUANGFUBAO_VERSION   current app version reported by check_version.ashx (default "1.1")
  CHUANGFUBAO_SMS_FILE  file each SMS code sent is appended to as "<mobile> <code>" (default
                        target/sms.txt, relative to the working folder; its folder is created)

Run: python3 stubs/server.py     (stop it with Ctrl-C or by its process id)
"""
import base64
import datetime
import hashlib
import html
import json
import os
import random
import re
import struct
import sys
import threading
import time
import traceback
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(os.environ.get("CHUANGFUBAO_PORT", "8720"))
VERSION = os.environ.get("CHUANGFUBAO_VERSION", "1.1")
SMS_FILE = os.environ.get("CHUANGFUBAO_SMS_FILE", os.path.join("target", "sms.txt"))

PAGE_SIZE = 10                      # rows per page when a request gives no page_size
SMS_VALID = 30 * 60                 # seconds an SMS code stays valid
TIME_FMT = "%Y-%m-%d %H:%M:%S"
START = datetime.datetime.now().replace(microsecond=0)
STAGES = ("add_time", "visit_time", "deposit_time", "complete_time")
STAGE_TEXT = ("已报备", "已到访", "已认筹", "已成交")
ALBUMS = ("albums", "huxing_albums", "jiaotong_albums", "shijing_albums", "yangban_albums")
WALLET_INCOME, WALLET_CASH = 1, 2                           # wallet record kinds (field "status")
URL_KEYS = {"img_url", "big_img", "small_img", "AdUrl", "avatar", "image_url",
            "share_img_url", "share_link_url", "url"}         # values made absolute in replies
MOBILE = re.compile(r"1\d{10}")
MD5 = re.compile(r"[0-9a-f]{32}")


class Refused(Exception):
    """A request the server turns down; replied as {"code": 1, "msg": <text>}."""


def refuse_if(condition, msg):
    if condition:
        raise Refused(msg)


class Params(dict):
    """Request parameters: the query string merged with the JSON body."""

    def text(self, name, default=""):
        value = self.get(name)
        return default if value is None else str(value).strip()

    def num(self, name, default=0):
        value = self.get(name)
        if value is None or value == "":
            return default
        try:
            return int(value)
        except (TypeError, ValueError):
            raise Refused("参数%s不正确" % name)


# ---------------------------------------------------------------- helpers

def now():
    return datetime.datetime.now().strftime(TIME_FMT)


def seed_time(text):
    """'-5d' / '-3h' in the seed = that long before the server started; other texts stay."""
    m = re.fullmatch(r"-(\d+)([dh])", text or "")
    if not m:
        return text or ""
    unit = "days" if m.group(2) == "d" else "hours"
    return (START - datetime.timedelta(**{unit: int(m.group(1))})).strftime(TIME_FMT)


def short(text):
    return text[:16]                # "YYYY-MM-DD HH:MM"; "" stays ""


def digits(tel):
    return re.sub(r"\D", "", tel or "")


def page(rows, q):
    size = max(1, q.num("page_size", PAGE_SIZE))
    index = max(1, q.num("page_index", 1))  # every screen starts at page 1
    return rows[(index - 1) * size:index * size]


def query_params(text):
    return Params({k: v[-1] for k, v in parse_qs(text, keep_blank_values=True).items()})


def with_urls(value, base):
    """Prefixes the server's base address to relative addresses under URL_KEYS."""
    if isinstance(value, dict):
        return {k: base + v if k in URL_KEYS and isinstance(v, str) and v.startswith("/")
                else with_urls(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [with_urls(v, base) for v in value]
    return value


def make_png(width, height, rgb, comment):
    """A solid-colour RGB PNG with a tEXt comment right after its header."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\0" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"tEXt", b"Comment\0" + comment.encode("latin-1"))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def load_placeholder():
    try:
        with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
            return f.read()
    except OSError:
        return make_png(64, 48, (0x9e, 0xc5, 0xe8), "chuangfubao stub placeholder picture")


PLACEHOLDER = load_placeholder()
APK = b"PK\x03\x04" + bytes(range(256)) * 800        # ~200 KB stand-in for the update package


# ---------------------------------------------------------------- the data

class Store:
    """Seed data from data.json plus everything changed while the server runs."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            seed = json.load(f)
        self.lock = threading.Lock()
        self.areas = {r[0]: {"id": r[0], "parent_id": r[1], "title": r[2]} for r in seed["areas"]}
        self.cates = {r[0]: {"id": r[0], "parent_id": r[1], "title": r[2]} for r in seed["categories"]}
        self.album_ids = iter(range(1, 1 << 30))
        self.houses = {h["id"]: self.house(h, seed["house_defaults"]) for h in seed["houses"]}
        self.adverts = seed["adverts"]
        self.banks = {b["id"]: b for b in seed["banks"]}
        self.share = seed["share"]
        self.users = {u["id"]: dict(u, add_time=seed_time(u["add_time"]), token="") for u in seed["users"]}
        self.cards = {c["id"]: dict(c) for c in seed["cards"]}
        self.orders = {o["id"]: self.order(o) for o in seed["orders"]}
        self.visits = [dict(v, add_time=seed_time(v["add_time"])) for v in seed["visits"]]
        self.wallet = [dict(w, add_time=seed_time(w["add_time"]), confirm_time=seed_time(w["confirm_time"]))
                       for w in seed["wallet"]]
        self.sms = {}                   # mobile -> (code, time sent)
        self.avatars = {}               # picture path -> (bytes, content type)
        self.comments = []

    def house(self, raw, defaults):
        h = dict(defaults)
        h.update(raw)
        district = self.areas[h["district_id"]]
        city = self.areas[district["parent_id"]]
        province = self.areas[city["parent_id"]]
        h.update(district_name=district["title"], city_id=city["id"], city_name=city["title"],
                 province_id=province["id"], province_name=province["title"],
                 category_name=self.cates[h["category_id"]]["title"])
        for key, value in list(h.items()):
            if isinstance(value, str):
                h[key] = value.format_map(h)
        for group in ALBUMS:
            pictures = []
            for big, remark in h[group]:
                big = big.format_map(h)
                stem, ext = os.path.splitext(big)
                pictures.append({"id": next(self.album_ids), "article_id": h["id"], "big_img": big,
                                 "small_img": stem + "_s" + ext, "remark": remark})
            h[group] = pictures
        return h

    def order(self, raw):
        o = dict(raw, nominator_tel=digits(raw["nominator_tel"]))
        for key in STAGES:
            o[key] = seed_time(o.get(key, ""))
        h = self.houses.get(o["house_id"])
        if h:
            o.update(house_name=h["title"], city=h["city_name"], district=h["district_name"],
                     info_area=h["info_area"], price="%d元/平" % h["market_price"])
        else:
            o.setdefault("house_name", "私人定制")
        for key in ("tel1", "city", "district", "intro", "info_area", "price", "remarks", "result_content"):
            o.setdefault(key, "")
        return o

    @staticmethod
    def new_id(rows):
        return max([r["id"] for r in rows] or [0]) + 1

    def user_by_mobile(self, mobile):
        return next((u for u in self.users.values() if u["mobile"] == mobile), None)

    def balance(self, user):
        sign = {WALLET_INCOME: 1, WALLET_CASH: -1}
        return sum(sign.get(w["status"], 0) * w["amount"] for w in self.wallet if w["user_id"] == user["id"])

    def protected(self, tel, house):
        """True when that buyer was reported for that house within the house's period (days)."""
        limit = datetime.datetime.now() - datetime.timedelta(days=house["period"])
        return any(o["house_id"] == house["id"] and o["nominator_tel"] == tel
                   and datetime.datetime.strptime(o["add_time"], TIME_FMT) > limit
                   for o in self.orders.values())


S = None            # the Store, set in main()
ROUTES = {}         # name -> (handler, fields every reply of it carries)


def route(name, **always):
    def add(fn):
        ROUTES[name] = (fn, always)
        return fn
    return add


def user_of(q):
    user = S.users.get(q.num("user_id"))
    refuse_if(not user, "请先登录")
    return user


def md5_param(q, name, what="密码"):
    value = q.text(name).lower()
    refuse_if(not MD5.fullmatch(value), "%s不能为空" % what)
    return value


def check_code(mobile, code):
    sent = S.sms.get(mobile)
    refuse_if(not sent or sent[0] != code, "短信验证码不正确")
    refuse_if(time.time() - sent[1] > SMS_VALID, "短信验证码已过期，请重新获取")


def use_code(mobile, code):
    """Checks an SMS code and spends it."""
    check_code(mobile, code)
    del S.sms[mobile]


def login_reply(user, msg):
    user["token"] = hashlib.md5(("%s-%s" % (user["id"], random.random())).encode()).hexdigest()
    return {"msg": msg, "userid": user["id"], "usertoken": user["token"], "realname": user["realname"],
            "groupid": user["groupid"], "avatar": user["avatar"], "username": user["mobile"]}


# ---------------------------------------------------------------- rows as the parsers read them

def house_row(h):
    keys = ("id", "title", "img_url", "district_id", "district_name", "city_id", "city_name",
            "category_id", "category_name", "house_money", "market_price", "period")
    return {k: h[k] for k in keys}


def order_row(o):
    stage = sum(1 for key in STAGES[1:] if o[key])     # 0 reported .. 3 completed
    row = {k: o[k] for k in ("id", "house_id", "user_id", "house_name", "nominator_tel", "nominator_name",
                             "tel1", "city", "district", "intro", "info_area", "price", "remarks")}
    row.update({key + "_s": short(o[key]) for key in STAGES})
    row.update(result_status=str(stage), result_content=o["result_content"] or STAGE_TEXT[stage])
    return row


def card_row(c):
    bank = S.banks[c["bank_id"]]
    row = {k: c[k] for k in ("id", "bank_id", "user_id", "province_id", "city_id", "is_default",
                             "card_user", "card_no")}
    row.update(card_no_s=c["card_no"][-4:], bank_name=bank["title"], image_url=bank["img_url"])
    return row


def wallet_row(w):
    row = {k: w[k] for k in ("id", "user_id", "order_id", "amount", "status", "bank_id")}
    row.update(add_time=short(w["add_time"]), confirm_time=short(w["confirm_time"]))
    return row


# ---------------------------------------------------------------- what anyone may read

@route("index")
def index(q):
    return {"msg": "", "data": [{"id": a["id"], "Title": a["title"], "AdUrl": a["img"],
                                 "LinkUrl": str(a["house_id"]), "AdRemark": a["remark"]} for a in S.adverts]}


@route("query_area")
def query_area(q):
    parent = q.num("parent_id")
    return {"msg": "", "data": [a for a in S.areas.values() if a["parent_id"] == parent]}


@route("query_house_filter")
def query_house_filter(q):
    cate, area = q.num("cate_parent_id"), q.num("area_parent_id")
    return {"msg": "", "cate": [c for c in S.cates.values() if c["parent_id"] == cate],
            "area": [a for a in S.areas.values() if a["parent_id"] == area]}


@route("query_house_list")
def query_house_list(q):
    wanted = [q.num(k) for k in ("province_id", "city_id", "district_id")]    # 0 = all
    cate = q.num("category_id")
    rows = [h for h in S.houses.values()
            if all(a == 0 or a in (h["province_id"], h["city_id"], h["district_id"]) for a in wanted)
            and (cate == 0 or cate in (h["category_id"], S.cates[h["category_id"]]["parent_id"]))]
    return {"msg": "", "total": len(rows), "data": [house_row(h) for h in page(rows, q)]}


@route("query_house_details")
def query_house_details(q):
    house = S.houses.get(q.num("id"))
    refuse_if(not house, "房源不存在")
    return {"msg": "", "data": house}


@route("query_sys_bank")
def query_sys_bank(q):
    rows = [b for b in S.banks.values() if not b["is_lock"]]
    return {"msg": "", "data": page(rows, q)}


@route("query_ranking")
def query_ranking(q):
    done = {uid: 0 for uid in S.users}
    for o in S.orders.values():
        if o["complete_time"]:
            done[o["user_id"]] = done.get(o["user_id"], 0) + 1
    users = sorted(S.users.values(), key=lambda u: (-done[u["id"]], u["id"]))
    rows = [{"id": i + 1, "total_count": done[u["id"]], "user_id": u["id"], "user_name": u["realname"]}
            for i, u in enumerate(users)]
    return {"msg": "", "data": page(rows, q)}


@route("check_version")
def check_version(q):
    return {"msg": "", "data": VERSION, "url": "/download/chuangfubao.apk"}


@route("get_share")
def get_share(q):
    return {"msg": "", "share_text": S.share["text"], "share_img_url": S.share["img"],
            "share_link_url": S.share["link"]}


# ---------------------------------------------------------------- SMS, sign-up, login, passwords

@route("send_esms")
def send_esms(q):
    mobile = q.text("mobile")
    refuse_if(not MOBILE.fullmatch(mobile), "手机号格式不正确")
    registered = S.user_by_mobile(mobile) is not None
    if q.text("action") == "1":         # action=1: a code for a registered user (password resets)
        refuse_if(not registered, "该手机号尚未注册")
    else:                               # no action: a code for signing up
        refuse_if(registered, "该手机号已注册")
    code = "%06d" % random.randrange(1000000)
    S.sms[mobile] = (code, time.time())
    folder = os.path.dirname(SMS_FILE)
    if folder:
        os.makedirs(folder, exist_ok=True)
    with open(SMS_FILE, "a", encoding="utf-8") as f:
        f.write("%s %s\n" % (mobile, code))
    return {"msg": "验证码已发送，请查收短信"}


@route("send_esms_check")
def send_esms_check(q):
    check_code(q.text("mobile"), q.text("smscode"))
    return {"msg": "验证码正确"}


@route("user_register")
def user_register(q):
    mobile, invite, name = q.text("username"), q.text("invitecode"), q.text("nikename")
    refuse_if(not MOBILE.fullmatch(mobile), "手机号格式不正确")
    refuse_if(S.user_by_mobile(mobile), "该手机号已注册")
    refuse_if(not name, "真实姓名不能为空")
    password = md5_param(q, "password")
    inviter = S.user_by_mobile(invite) if invite else None
    refuse_if(invite and not inviter, "邀请码无效")
    use_code(mobile, q.text("smscode"))
    user = {"id": S.new_id(S.users.values()), "mobile": mobile, "password": password, "realname": name,
            "groupid": 1, "avatar": "", "cash_password": "", "add_time": now(), "token": "",
            "invite_user_id": inviter["id"] if inviter else 0}
    S.users[user["id"]] = user
    return login_reply(user, "注册成功")


@route("user_login")
def user_login(q):
    user = S.user_by_mobile(q.text("username"))
    refuse_if(not user or user["password"] != q.text("password").lower(), "用户名或密码错误")
    return login_reply(user, "登录成功")


@route("user_update_name")
def user_update_name(q):
    user, name = user_of(q), q.text("user_name")
    refuse_if(not name, "请输入真实姓名")
    user["realname"] = name
    return {"msg": "修改成功"}


@route("user_update_avatar")
def user_update_avatar(q):
    user, data = user_of(q), q.text("avatar")
    if data.startswith("data:") and "," in data:
        data = data.split(",", 1)[1]
    try:
        raw = base64.b64decode(data)
    except ValueError:
        raw = b""
    kinds = {b"\x89PNG": ("png", "image/png"), b"\xff\xd8": ("jpg", "image/jpeg"), b"GIF8": ("gif", "image/gif")}
    kind = next((v for magic, v in kinds.items() if raw.startswith(magic)), None)
    refuse_if(not kind, "头像图片格式不正确")
    path = "/upload/avatar_%d.%s" % (user["id"], kind[0])
    S.avatars[path] = (raw, kind[1])
    user["avatar"] = "%s?v=%d" % (path, int(time.time() * 1000))   # a new address, so caches reload it
    return {"msg": "头像已更新", "avatar": user["avatar"]}


@route("user_chanage_login_password")
def user_change_login_password(q):
    user = user_of(q)
    refuse_if(user["password"] != q.text("old_password").lower(), "原密码不正确")
    user["password"] = md5_param(q, "new_password", "新密码")
    return {"msg": "密码修改成功"}


@route("user_re_login_password")
def user_reset_login_password(q):
    mobile = q.text("phone_no")
    user = S.user_by_mobile(mobile)
    refuse_if(not user, "该手机号尚未注册")
    password = md5_param(q, "new_password", "新密码")
    use_code(mobile, q.text("smscode"))
    user["password"] = password
    return {"msg": "密码已重置，请用新密码登录"}


@route("user_set_cash_password")
def user_set_cash_password(q):
    user = user_of(q)
    refuse_if(user["password"] != q.text("password").lower(), "登录密码不正确")
    refuse_if(user["cash_password"], "提现密码已设置")
    user["cash_password"] = md5_param(q, "cash_password", "提现密码")
    return {"msg": "提现密码设置成功", "cash_password": 1}


@route("user_chanage_cash_password")
def user_change_cash_password(q):
    user = user_of(q)
    refuse_if(not user["cash_password"], "尚未设置提现密码")
    refuse_if(user["cash_password"] != q.text("old_password").lower(), "原提现密码不正确")
    user["cash_password"] = md5_param(q, "new_password", "新密码")
    return {"msg": "提现密码修改成功"}


@route("user_re_cash_password")
def user_reset_cash_password(q):
    user, mobile = user_of(q), q.text("phone_no")
    refuse_if(mobile != user["mobile"], "手机号与当前账号不符")
    password = md5_param(q, "new_password", "新密码")
    use_code(mobile, q.text("smscode"))
    user["cash_password"] = password
    return {"msg": "提现密码已重置"}


@route("comment_add")
def comment_add(q):
    content = q.text("content")
    refuse_if(not content, "请输入反馈内容")
    S.comments.append({"id": len(S.comments) + 1, "user_id": q.num("user_id"),
                       "user_name": q.text("user_name"), "content": content, "add_time": now()})
    return {"msg": "感谢您的反馈！"}


# ---------------------------------------------------------------- cards and wallet

@route("user_bank_list")
def user_bank_list(q):
    user = user_of(q)
    cards = sorted((c for c in S.cards.values() if c["user_id"] == user["id"]),
                   key=lambda c: (-c["is_default"], c["id"]))
    return {"msg": "", "data": [card_row(c) for c in page(cards, q)]}


@route("user_bank_add")
def user_bank_add(q):
    user = user_of(q)
    refuse_if(user["password"] != q.text("password").lower(), "登录密码不正确")
    bank = S.banks.get(q.num("bank_id"))
    refuse_if(not bank or bank["is_lock"], "请选择开户银行")
    card_no, card_user = digits(q.text("card_no")), q.text("card_user")
    refuse_if(not 12 <= len(card_no) <= 19, "银行卡号不正确")
    refuse_if(not card_user, "请输入开户名")
    mine = [c for c in S.cards.values() if c["user_id"] == user["id"]]
    refuse_if(any(c["card_no"] == card_no for c in mine), "该银行卡已添加")
    card = {"id": S.new_id(S.cards.values()), "user_id": user["id"], "bank_id": bank["id"],
            "province_id": q.num("province_id"), "city_id": q.num("city_id"),
            "is_default": 1 if q.num("is_default") or not mine else 0, "card_user": card_user, "card_no": card_no}
    S.cards[card["id"]] = card
    return {"msg": "银行卡添加成功", "data": card_row(card)}


@route("user_bank_del")
def user_bank_del(q):
    user = user_of(q)
    card = S.cards.get(q.num("bank_id"))          # bank_id here is the card's own id
    refuse_if(not card or card["user_id"] != user["id"], "银行卡不存在")
    del S.cards[card["id"]]
    return {"msg": "银行卡已删除"}


@route("user_account")
def user_account(q):
    user, kind = user_of(q), q.num("get_type")    # 0 = every kind
    rows = sorted((w for w in S.wallet if w["user_id"] == user["id"] and kind in (0, w["status"])),
                  key=lambda w: (w["add_time"], w["id"]), reverse=True)
    return {"msg": "", "data": [wallet_row(w) for w in page(rows, q)], "total": len(rows),
            "total_amount": str(S.balance(user)), "cash_password": 1 if user["cash_password"] else 0}


@route("user_cash")
def user_cash(q):
    user = user_of(q)
    refuse_if(not user["cash_password"], "请先设置提现密码")
    refuse_if(user["cash_password"] != q.text("password").lower(), "提现密码不正确")
    card = S.cards.get(q.num("bank_id"))          # the card's own id (UserBankActivity)
    refuse_if(not card or card["user_id"] != user["id"], "请选择银行卡")
    amount = q.num("amount")
    refuse_if(amount < 100 or amount % 100, "提现金额必须为100的倍数")
    refuse_if(amount > S.balance(user), "余额不足")
    S.wallet.append({"id": S.new_id(S.wallet), "user_id": user["id"], "order_id": 0, "amount": amount,
                     "status": WALLET_CASH, "bank_id": card["id"], "add_time": now(), "confirm_time": ""})
    return {"msg": "提现申请已提交", "total_amount": str(S.balance(user))}


# ---------------------------------------------------------------- recommending and customers

@route("order_add", data_failed=[])
def order_add(q):
    user, name, tel = user_of(q), q.text("nominator"), digits(q.text("tel"))
    refuse_if(not name, "请输入被推荐人！")
    refuse_if(not tel, "请输入被推荐人联系方式！")
    items = q.get("houses")
    if isinstance(items, str):
        try:
            items = json.loads(items)
        except ValueError:
            items = None
    refuse_if(not isinstance(items, list) or not items, "请选择推荐的房源！")
    houses = []
    for item in items:
        house = S.houses.get(Params(item if isinstance(item, dict) else {"house_id": item}).num("house_id"))
        refuse_if(not house, "房源不存在")
        if house not in houses:
            houses.append(house)
    added, failed = [], []
    for house in houses:
        if S.protected(tel, house):
            failed.append({"house_id": house["id"], "house_name": house["title"]})
            continue
        order = S.order({"id": S.new_id(S.orders.values()), "user_id": user["id"], "house_id": house["id"],
                         "nominator_name": name, "nominator_tel": tel, "tel1": q.text("tel1"), "add_time": now()})
        S.orders[order["id"]] = order
        added.append({"id": order["id"], "house_id": house["id"], "house_name": house["title"]})
    msg = "推荐成功" if not failed else "该购房者已报备，且在保护期。" if not added else "部分房源推荐成功"
    return {"msg": msg, "data": added, "data_failed": failed}


@route("order_tailor_add")
def order_tailor_add(q):
    user, name, tel = user_of(q), q.text("nominator"), digits(q.text("tel"))
    refuse_if(not name, "被推荐人不能为空!")
    refuse_if(not tel, "联系方式不能为空!")
    order = S.order({"id": S.new_id(S.orders.values()), "user_id": user["id"], "house_id": 0,
                     "nominator_name": name, "nominator_tel": tel, "tel1": q.text("tel1"), "add_time": now(),
                     "city": q.text("city"), "district": q.text("district"), "intro": q.text("intro"),
                     "info_area": q.text("area"), "price": q.text("price"), "remarks": q.text("remarks")})
    S.orders[order["id"]] = order
    return {"msg": "提交成功", "order_id": order["id"]}


def orders_of(user):
    return sorted((o for o in S.orders.values() if o["user_id"] == user["id"]),
                  key=lambda o: (o["add_time"], o["id"]), reverse=True)


@route("user_customers")
def user_customers(q):
    user, groups = user_of(q), {}
    for o in orders_of(user):                     # newest first, so the newest buyer leads
        group = groups.setdefault(o["nominator_tel"], {"user_id": user["id"], "nominator_tel": o["nominator_tel"],
                                                       "nominator_name": o["nominator_name"], "houses": []})
        if o["house_name"] not in group["houses"]:
            group["houses"].append(o["house_name"])
    rows = [dict(g, houses="、".join(g["houses"]), orders=len(g["houses"])) for g in groups.values()]
    return {"msg": "", "data": page(rows, q)}


@route("order_list")
def order_list(q):
    user, tel = user_of(q), digits(q.text("tel"))
    orders = [o for o in orders_of(user) if o["nominator_tel"] == tel]
    refuse_if(not orders, "没有该客户的推荐记录")
    ids = {o["id"] for o in orders}
    visits = sorted((v for v in S.visits if v["order_id"] in ids), key=lambda v: (v["add_time"], v["id"]))
    return {"msg": "", "data": [order_row(o) for o in orders],
            "visit": [dict(v, add_time=short(v["add_time"])) for v in visits]}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    server_version = "chuangfubao-stub/1.0"

    def log_message(self, *args):                 # quiet
        pass

    def do_GET(self):
        self.serve(b"")

    def do_POST(self):
        self.serve(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def serve(self, body):
        url = urlsplit(self.path)
        base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % PORT)
        api = re.fullmatch(r"/mcsf/(\w+)\.ashx", url.path)
        if api:
            self.api(api.group(1), url.query, body, base)
        elif re.search(r"\.(png|jpe?g|gif)$", url.path, re.I):
            self.send(200, *S.avatars.get(url.path, (PLACEHOLDER, "image/png")))
        elif url.path == "/index.aspx":
            self.advert_page(query_params(url.query).get("id", ""), base)
        elif url.path == "/download/chuangfubao.apk":
            self.send(200, APK, "application/vnd.android.package-archive")
        else:
            self.send(404, b"not found\n", "text/plain; charset=utf-8")

    def api(self, name, query, body, base):
        if name not in ROUTES:
            return self.reply(404, {"code": 404, "msg": "没有这个接口：%s.ashx" % name})
        handler, always = ROUTES[name]
        status = 200
        try:
            q = query_params(query)
            if body.strip():
                text = body.decode("utf-8")
                try:
                    data = json.loads(text)
                except ValueError:
                    data = query_params(text)
                refuse_if(not isinstance(data, dict), "请求格式不正确")
                q.update(data)
            with S.lock:
                reply = {"code": 0, "msg": "", **always, **handler(q)}
        except Refused as e:
            reply = {"code": 1, "msg": str(e), **always}
        except Exception as e:                    # a bug here: say so, keep serving
            traceback.print_exc()
            status, reply = 500, {"code": 500, "msg": "服务器错误：%s" % e}
        self.reply(status, with_urls(reply, base))

    def advert_page(self, advert_id, base):
        advert = next((a for a in S.adverts if str(a["id"]) == advert_id.strip()), None)
        if not advert:
            page_html, status = "<p>没有这条信息</p>", 404
            title = "创付宝"
        else:
            esc = html.escape
            title, status = advert["title"], 200
            page_html = '<h1>%s</h1><img src="%s" alt="" style="max-width:100%%"><p>%s</p><p>%s</p>' % (
                esc(title), esc(base + advert["img"]), esc(advert["content"]), esc(advert["remark"]))
        text = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" '
                'content="width=device-width"><title>%s</title></head><body>%s</body></html>\n'
                % (html.escape(title), page_html))
        self.send(status, text.encode("utf-8"), "text/html; charset=utf-8")

    def reply(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send(self, status, data, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)


def main():
    global S
    S = Store(os.path.join(HERE, "data.json"))
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    server.daemon_threads = True
    print("chuangfubao stub server on http://127.0.0.1:%d/mcsf/ (version %s, SMS codes to %s)"
          % (PORT, VERSION, os.path.abspath(SMS_FILE)), file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
