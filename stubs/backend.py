#!/usr/bin/env python3
"""Stand-in for the services the Myriam app (com.lorlarel) talks to, for tests and local runs.

It replaces, in one small program (Python 3 standard library only):
  * the app's own backend: every https://<any host>/API/<name> call (the app uses many host
    names for the same backend; only the path counts), answered from real state kept in memory;
    over plain http the API answers 403;
  * Stripe (Host api.stripe.com, plus the SDK's m/q/r.stripe.com telemetry hosts): the v1 calls the
    app and the Stripe Android SDK make (customers, tokens, sources, payment_methods, payment_intents
    and their confirm, charges, refunds, accounts, transfers). Payments answer unpaid unless a test
    set them paid with POST /_stub/stripe/paid;
  * Twilio Verify (Host verify.twilio.com) and the old msg91 OTP API: codes are written to the log
    ("SMS to +41...: code 1234") and can be read back with GET /_stub/sms?to=...
Catalogues and seed accounts come from backend-data.json beside this file.

Start:  python3 stubs/backend.py [--http-port 80] [--https-port 443] [--data FILE]
Hosts:  run the JVM with -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12
        -Djavax.net.ssl.trustStorePassword=changeit (how the certificate was made: stubs/tls/README).
Test hooks (never called by the app): GET /_stub/state, GET /_stub/sms?to=, POST /_stub/reset,
POST /_stub/stripe/paid (paid=1|0), POST /_stub/version (latest=x.y: the latest app version),
POST /_stub/token (email, token), POST /_stub/logout_flag (email, logout=true|false),
POST /_stub/old_user (email, old=1|0), POST /_stub/clock (now=yyyy-MM-dd HH:mm; empty: real time).
"""
import argparse
import base64
import calendar
import copy
import datetime as dt
import email.parser
import email.policy
import json
import math
import os
import random
import re
import secrets
import ssl
import string
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.RLock()
S = {}          # the whole mutable state (see fresh_state)
C = {}          # catalogues read from the data file
ARGS = None


class Fail(Exception):
    """Answer status "0" with this message."""


def log(msg):
    print(msg, file=sys.stderr, flush=True)


# ----------------------------------------------------------------------------------------------
# small helpers
# ----------------------------------------------------------------------------------------------
def now():
    # the test hook /_stub/clock moves the stand-in's clock (S["flags"]["clock"]: seconds ahead of the real time)
    return dt.datetime.now() + dt.timedelta(seconds=S.get("flags", {}).get("clock", 0))


def stamp(t=None):
    return (t or now()).strftime("%Y-%m-%d %H:%M:%S")


def parse_date(s):
    try:
        return dt.datetime.strptime(s.strip(), "%Y-%m-%d").date()
    except (ValueError, AttributeError):
        raise Fail("Invalid date (yyyy-MM-dd expected): %s" % s)


def parse_minutes(s):
    """'09:30', '9:30', '09:30 PM', '9h30', '24:00' -> minutes since midnight."""
    m = re.match(r"^\s*(\d{1,2})\s*[:hH.]\s*(\d{0,2})\s*([AaPp])?\.?\s*[Mm]?\.?\s*$", s or "")
    if not m:
        raise Fail("Invalid time (HH:mm expected): %s" % s)
    h, mi, ap = int(m.group(1)), int(m.group(2) or 0), (m.group(3) or "").lower()
    if ap == "p" and h < 12:
        h += 12
    if ap == "a" and h == 12:
        h = 0
    if h > 24 or mi > 59:
        raise Fail("Invalid time: %s" % s)
    return h * 60 + mi


def hhmm(minutes):
    return "%02d:%02d" % divmod(int(minutes), 60)


def at(date, minutes):
    return dt.datetime.combine(date, dt.time()) + dt.timedelta(minutes=minutes)


def haversine_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def num(s, default=0.0):
    m = re.search(r"-?\d+(?:[.,]\d+)?", str(s or ""))
    return float(m.group(0).replace(",", ".")) if m else default


def money(x):
    x = round(float(x), 2)
    return str(int(x)) if x == int(x) else "%.2f" % x


def phone(s):
    """Normalise a Swiss-style number to +41... ('+' may arrive as a space from a query string)."""
    s = re.sub(r"[\s().-]", "", s or "")
    if s.startswith("00"):
        return "+" + s[2:]
    if s.startswith("+"):
        return s
    if s.startswith("41") and len(s) >= 11:
        return "+" + s
    return "+41" + s.lstrip("0")


def rand_id(prefix, n=14):
    return prefix + "".join(random.choice(string.ascii_letters + string.digits) for _ in range(n))


def csv_ids(s):
    return [x.strip() for x in str(s or "").split(",") if x.strip()]


def tr(item, lang, key="name"):
    return item.get(key + "_fr") if lang == "fr" and item.get(key + "_fr") else item.get(key, "")


MSG = {
    "auth": ("Your session has expired, please log in again.", "Votre session a expiré, veuillez vous reconnecter."),
    "unknown_email": ("No account is registered with this e-mail address.",
                      "Aucun compte n'est enregistré avec cette adresse e-mail."),
    "email_exists": ("This e-mail address is already registered.", "Cette adresse e-mail est déjà enregistrée."),
    "bad_password": ("Wrong e-mail or password.", "E-mail ou mot de passe incorrect."),
    "not_validated": ("Your hairdresser account is waiting for validation by Myriam.",
                      "Votre compte coiffeur est en attente de validation par Myriam."),
    "slot_taken": ("This time slot is not available any more.", "Ce créneau n'est plus disponible."),
    "no_card": ("Please add a payment card first.", "Veuillez d'abord ajouter une carte de paiement."),
    "fee_due": ("The cancellation fee has not been paid.", "Les frais d'annulation n'ont pas été payés."),
    "not_paid": ("The payment has not been received.", "Le paiement n'a pas été reçu."),
}


def msg(p, key, *args):
    en, fr = MSG[key]
    text = fr if p.lang == "fr" else en
    return text % args if args else text


def ok(result=None, message="Success", **extra):
    d = {"status": "1", "message": message}
    if result is not None:
        d["result"] = result
    d.update(extra)
    return d


def paged(items, p):
    start = str(p.get("start", "0") or "0").strip()
    if start.lower() == "all":
        return items
    s = int(num(start, 0))
    return items[s:s + int(num(p.get("limit"), 10) or 10)]


class P(dict):
    """Request parameters (query string + form), with the uploaded files aside."""
    files = {}

    @property
    def lang(self):
        return (self.get("language") or "en").strip().lower()[:2] or "en"

    def req(self, name):
        v = str(self.get(name, "")).strip()
        if v == "":
            raise Fail("Missing required field: %s" % name)
        return v


# ----------------------------------------------------------------------------------------------
# state
# ----------------------------------------------------------------------------------------------
USER_DEFAULTS = dict(
    id="", user_type="1", fname="", lname="", gender="", email="", password="", language="en", saloon_name="",
    token="", countryid="7", contactno="", otp="", phone_verified="0", profile_picture="", birthdate="",
    description="", instagram="", spoken_language="", hairdressercode="", diplomas="", experience_id="",
    work_address="", latitude="", longitude="", radius="", days="", time="", validated="0", account_id="",
    acc_created="", stripe_customer_id="", is_old_user="0", howyouknow_id="", promocode="", hair={},
    addressid="", default_card="", services=None, logout_flag=False, deleted="0", device={},
    calendar_status="off", notification_status="on", signup_step="register", created="")
TABLES = ["users", "addresses", "cards", "favorites", "experiences", "notes", "ratings", "appointments",
          "private", "notifications"]


def fresh_state():
    path = ARGS.data if ARGS else os.path.join(HERE, "backend-data.json")
    with open(path, encoding="utf-8") as f:
        data = json.load(f)
    C.clear()
    C.update({k: v for k, v in data.items() if k not in ("users", "addresses")})
    st = {t: {} for t in TABLES}
    st.update(blocks=[], pushes=[], outbox=[], sms={}, uploads={}, seq={t: 0 for t in TABLES},
              flags={"stripe_paid": False},
              stripe={k: {} for k in ("customers", "tokens", "cards", "payment_methods", "payment_intents",
                                      "charges", "refunds", "accounts", "transfers", "persons")})
    for seed in data.get("users", []):
        u = copy.deepcopy(USER_DEFAULTS)
        u.update({k: v for k, v in seed.items() if k != "experiences"})
        u["token"] = u["token"] or secrets.token_hex(16)
        u["created"] = stamp()
        u["signup_step"] = "done"
        st["users"][u["id"]] = u
        for text in seed.get("experiences", []):
            eid = str(len(st["experiences"]) + 1)
            st["experiences"][eid] = {"id": eid, "userid": u["id"], "experience": text}
        if u["account_id"]:
            st["stripe"]["accounts"][u["account_id"]] = stripe_account_obj(u["account_id"], u["email"], active=True)
    for a in data.get("addresses", []):
        st["addresses"][a["id"]] = dict(a)
    for t in TABLES:
        st["seq"][t] = max([int(k) for k in st[t]] or [0])
    return st


def new_id(table):
    S["seq"][table] += 1
    return str(S["seq"][table])


# ----------------------------------------------------------------------------------------------
# views and lookups shared by the handlers
# ----------------------------------------------------------------------------------------------
def user(uid):
    u = S["users"].get(str(uid or ""))
    return u if u and u["deleted"] == "0" else None


def by_email(email):
    email = (email or "").strip().lower()
    for u in S["users"].values():
        if u["deleted"] == "0" and u["email"].lower() == email and email:
            return u
    return None


def auth(p, role=None):
    uid = p.get("userid") or p.get("user_id") or p.get("uid")
    if not uid or not p.get("token"):
        raise Fail("Missing required field: %s" % ("userid" if not uid else "token"))
    u = user(uid)
    if not u or u["token"] != p.get("token"):
        raise Fail(msg(p, "auth"))
    if role and u["user_type"] != role:
        raise Fail("This action is only for %s." % ("hairdressers" if role == "2" else "customers"))
    return u


def hairdresser(hid):
    u = user(hid)
    if not u or u["user_type"] != "2" or u["validated"] != "1":
        raise Fail("Unknown hairdresser.")
    return u


def name(u):
    return ("%s %s" % (u["fname"], u["lname"])).strip() if u else ""


def cat(key, cid, lang="en"):
    for it in C.get(key, []):
        if it["id"] == str(cid):
            return tr(it, lang)
    return ""


def cats(key, ids, lang="en"):
    """The names of a comma-separated list of ids (pet_id), joined as the app joins them."""
    return ",".join(cat(key, i, lang) for i in csv_ids(ids))


def languages_of(u, lang):
    ids = csv_ids(u["spoken_language"])
    items = [it for i in ids for it in C["languages"] if it["id"] == i]
    return ",".join(ids), ",".join(tr(it, lang) for it in items), ",".join(it["short"] for it in items)


def address_view(a, lang="en"):
    if not a:
        a = {}
    keys = ["address", "toh_id", "floor", "doorcode", "nameofplace", "top_id", "pet_id", "remarks", "place_title",
            "parking_space", "latitude", "longitude"]
    d = {"addressid": a.get("id", "")}
    d.update({k: str(a.get(k, "")) for k in keys})
    d.update(toh_title=cat("homes", d["toh_id"], lang), top_title=cat("parkings", d["top_id"], lang),
             pet_title=cats("pets", d["pet_id"], lang))
    return d


def default_address(u):
    a = S["addresses"].get(u["addressid"])
    if a and a["uid"] == u["id"]:
        return a
    mine = [a for a in S["addresses"].values() if a["uid"] == u["id"]]
    return mine[0] if mine else None


def user_view(u, p):
    """What register/login/editprofile/getuser answer about a user."""
    a = default_address(u) if u["user_type"] == "1" else None
    lid, lname, lshort = languages_of(u, p.lang)
    return dict(
        userid=u["id"], user_id=u["id"], name=name(u), fname=u["fname"], lname=u["lname"], email=u["email"],
        token=u["token"], gender=u["gender"], language=u["language"], user_type=u["user_type"],
        countryid=u["countryid"], contactno=u["contactno"], profile_picture=u["profile_picture"],
        birthdate=u["birthdate"], address=a["address"] if a else u["work_address"], addressid=a["id"] if a else "",
        account_id=u["account_id"], admin_act_id=C["settings"]["admin_account_id"], master_pwd="0",
        notification_status=u["notification_status"], calendar_status=u["calendar_status"],
        hairdressercode=u["hairdressercode"], description=u["description"],
        language_id=lid, language_name=lname, short_language_name=lshort, instagram=u["instagram"],
        saloon_name=u["saloon_name"], work_address=u["work_address"], latitude=u["latitude"],
        longitude=u["longitude"], radius=u["radius"], day_id=u["days"], time=u["time"],
        stripe_customer_id=u["stripe_customer_id"], is_validated=u["validated"])


# ---- services catalogue -------------------------------------------------------------------------
def service_index():
    idx = {}
    for ckey, block in C["services"].items():
        for g in block["groups"]:
            for s in g["subs"]:
                idx[s["id"]] = (ckey, block, g, s)
    return idx


def offered(hd):
    return set(hd["services"]) if hd.get("services") else set(service_index())


def price_of(hd, sid):
    return (hd.get("prices") or {}).get(sid) or service_index()[sid][3]["price"]


def svc_groups(items, lang, sub_key="sub_service"):
    """[{service_id, service_name, service_price, category}] -> SVC [{title, sub_service[]}]."""
    out = []
    for it in items:
        title = tr(C["services"][it["category"]], lang, "title")
        grp = next((g for g in out if g["title"] == title), None)
        if not grp:
            grp = {"title": title, sub_key: []}
            out.append(grp)
        grp[sub_key].append({k: it[k] for k in ("service_id", "service_name", "service_price")})
    return out


def service_items(hd, ids, lang):
    idx = service_index()
    items = []
    for sid in ids:
        if sid not in idx:
            raise Fail("Unknown service: %s" % sid)
        items.append(dict(service_id=sid, service_name=tr(idx[sid][3], lang), service_price=price_of(hd, sid),
                          category=idx[sid][0], time=int(idx[sid][3].get("time", 30))))
    return items


def duration(ids):
    idx = service_index()
    total = sum(int(idx[s][3].get("time", 30)) for s in ids if s in idx)
    return total or 30


def hd_catalogue(hd, lang, with_time=False):
    """{Woman_shorthair: [CAT], ...} with this hairdresser's offered services and prices."""
    mine, out = offered(hd), {}
    for ckey, block in C["services"].items():
        out[ckey] = []
        for g in block["groups"]:
            subs = [dict(id=s["id"], name=tr(s, lang), service_price=price_of(hd, s["id"]),
                         **({"service_time": s.get("time", "30")} if with_time else {}))
                    for s in g["subs"] if s["id"] in mine]
            if subs:
                out[ckey].append({"id": g["id"], "service_name": tr(g, lang), "subhairservice": subs})
    return out


# ---- time slots ---------------------------------------------------------------------------------
def work_hours(hd):
    m = re.findall(r"\d{1,2}\s*(?:[:hH.]\s*\d{2})?", hd["time"] or "")
    try:
        if len(m) >= 2:
            s, e = parse_minutes(m[0] if re.search(r"\D", m[0]) else m[0] + ":00"), \
                parse_minutes(m[1] if re.search(r"\D", m[1]) else m[1] + ":00")
            if e > s:
                return s, e
    except Fail:
        pass
    d = C["settings"]["default_work_time"].split("-")
    return parse_minutes(d[0]), parse_minutes(d[1])


def works_on(hd, date):
    return str(date.isoweekday()) in csv_ids(hd["days"])


def busy(hd, date, ignore=None):
    """Busy intervals [start, end) in minutes on that date: appointments and private appointments."""
    out = []
    for a in S["appointments"].values():
        if a["hairdresser_id"] == hd["id"] and a["bookingdate"] == date.isoformat() and a["id"] != ignore \
                and a["is_cancelled"] == "0" and a["is_accepted"] != "2":
            out.append((parse_minutes(a["bookingtime"]), parse_minutes(a["end_time"])))
    day0 = at(date, 0)
    for pa in S["private"].values():
        if pa["userid"] == hd["id"]:
            s, e = dt.datetime.fromisoformat(pa["start"]), dt.datetime.fromisoformat(pa["end"])
            if s < day0 + dt.timedelta(days=1) and e > day0:
                out.append((max(0, (s - day0).total_seconds() // 60), min(1440, (e - day0).total_seconds() // 60)))
    return out


def day_slots(hd, date, length, ignore=None):
    """(all half-hour starts of the working day that fit, the ones among them that are taken)."""
    if not works_on(hd, date):
        return [], []
    start, end = work_hours(hd)
    taken_iv = busy(hd, date, ignore)
    slots, taken = [], []
    for s in range(start, end - length + 1, 30):
        if at(date, s) <= now():
            continue
        slots.append(hhmm(s))
        if any(s < e and s + length > b for b, e in taken_iv):
            taken.append(hhmm(s))
    return slots, taken


def free_slots(hd, date, length, ignore=None):
    slots, taken = day_slots(hd, date, length, ignore)
    return [s for s in slots if s not in taken]


def check_slot(hd, date, time, length, ignore=None):
    t = hhmm(parse_minutes(time))
    if t not in free_slots(hd, date, length, ignore):
        raise Fail("slot")
    return t


# ---- appointments ---------------------------------------------------------------------------------
DAY_NAMES = {"en": ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"],
             "fr": ["Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"]}


def apt_start(a):
    return at(parse_date(a["bookingdate"]), parse_minutes(a["bookingtime"]))


def tick():
    """Pending requests whose time has passed are cancelled automatically (cancelby "")."""
    for a in S["appointments"].values():
        if a["is_accepted"] == "0" and a["is_cancelled"] == "0" and apt_start(a) <= now():
            a.update(is_cancelled="1", cancelby="", expired="1", cancelled_at=stamp())
            notify(a, "1", "Appointment_cancled", "auto_cancelled")


def card_of(a):
    c = S["cards"].get(a["card_id"])
    if not c:
        cu = user(a["customer_id"])
        c = S["cards"].get(cu["default_card"]) if cu else None
    return c or {}


def apt_view(a, lang, role):
    cu, hd = user(a["customer_id"]) or S["users"].get(a["customer_id"]), S["users"].get(a["hairdresser_id"])
    ad, card = a["address"], card_of(a)
    started = a["is_accepted"] == "1" and a["is_cancelled"] == "0" and apt_start(a) <= now()
    state = ("cancelled" if a["is_cancelled"] == "1" else "declined" if a["is_accepted"] == "2" else
             "paid" if a["payment_status"] == "1" else "completed" if a["is_complete"] == "1" else
             "accepted" if a["is_accepted"] == "1" else "pending")
    return dict(
        appointmentid=a["id"], appointment_id=a["id"], id=a["id"], hairdresser_id=a["hairdresser_id"],
        userid=a["customer_id"], bookingdate=a["bookingdate"], bookingtime=a["bookingtime"],
        bookingday=DAY_NAMES.get(lang, DAY_NAMES["en"])[parse_date(a["bookingdate"]).weekday()],
        old_time=a["old_time"], late_minute=a["late_minute"], address=ad.get("address", ""),
        offer_price=a["offer_price"], grand_total=a["grand_total"], discountPrice=float(a["discount"]),
        discounted_price=float(a["discount"]), numberofpeople=a["numberofpeople"],
        payment_status=a["payment_status"], is_accepted=a["is_accepted"], is_cancelled=a["is_cancelled"],
        is_complete=a["is_complete"], is_appointment_start="1" if started else "0",
        is_appointment_expire=a.get("expired", "0"), cancelby=a["cancelby"], status=state,
        completeDate=a["completed_at"], customer_name=name(cu), customer_fname=cu["fname"] if cu else "",
        customer_lname=cu["lname"] if cu else "", customer_profilepicture=cu["profile_picture"] if cu else "",
        user_name=name(cu), contactno=cu["contactno"] if cu else "", profile_picture=cu["profile_picture"] if cu else "",
        hairdresser_fname=hd["fname"], hairdresser_lname=hd["lname"], haidressername=name(hd),
        haidresserfname=hd["fname"], haidresserlname=hd["lname"], hairdresserprofilepicture=hd["profile_picture"],
        account_id=hd["account_id"], haidresser_stripeid=hd["account_id"],
        customer_stripe_acc_id=cu["stripe_customer_id"] if cu else "",
        customer_connected_stripe_id=cu["stripe_customer_id"] if cu else "",
        client_token=a["client_token"], hairdresser_token=a["hairdresser_token"], admin_rasio=a["admin_rasio"],
        hairdresser_rasio=a["hairdresser_rasio"], charge_id=a["charge_id"], fee_id=a["fee_id"],
        event_id=a["hairdresser_event_id"] if role == "2" else a["customer_event_id"],
        appointment_end_time=a["end_time"], booking_end_time=a["end_time"],
        customer_card_number=card.get("card_number", ""), customer_card_expire_date=card.get("expire_date", ""),
        customer_card_cvv_no=card.get("cvv_no", ""),
        latitude=ad.get("latitude", ""), longitude=ad.get("longitude", ""), doorcode=ad.get("doorcode", ""),
        floor=ad.get("floor", ""), parking_space=ad.get("parking_space", ""), place_title=ad.get("place_title", ""),
        nameofplace=ad.get("nameofplace", ""), remarks=ad.get("remarks", ""),
        pet_name=cats("pets", ad.get("pet_id"), lang), parking_name=cat("parkings", ad.get("top_id"), lang),
        hairservice=svc_groups(a["items"], lang))


def my_apt(p, u, aid=None):
    a = S["appointments"].get(str(aid or p.req("appointmentid")))
    if not a or u["id"] not in (a["customer_id"], a["hairdresser_id"]):
        raise Fail("Unknown appointment.")
    return a


NOTE_TEXT = {
    "Appointment_created": ("New appointment request from {c} on {d} at {t}.",
                            "Nouvelle demande de rendez-vous de {c} le {d} à {t}."),
    "Appointment_moved": ("{c} moved the appointment to {d} at {t} (was {o}).",
                          "{c} a déplacé le rendez-vous au {d} à {t} (au lieu de {o})."),
    "Appointment_cancled": ("The appointment of {d} at {t} was cancelled by {x}.",
                            "Le rendez-vous du {d} à {t} a été annulé par {x}."),
    "auto_cancelled": ("Your request for {d} at {t} was not answered in time and was cancelled.",
                       "Votre demande du {d} à {t} n'a pas reçu de réponse à temps et a été annulée."),
    "Customer_Completed_Appointment": ("{c} confirmed the appointment of {d} is complete.",
                                       "{c} a confirmé que le rendez-vous du {d} est terminé."),
    "paid": ("{c} paid {m} CHF for the appointment of {d}.", "{c} a payé {m} CHF pour le rendez-vous du {d}."),
    "Appointment_accepted": ("{h} accepted your appointment on {d} at {t}.",
                             "{h} a accepté votre rendez-vous du {d} à {t}."),
    "Appointment_declined": ("{h} declined your appointment on {d} at {t}.", "{h} a refusé votre rendez-vous du {d} à {t}."),
    "Appointment_latenote": ("{h} will be {l} min late.", "{h} aura {l} min de retard."),
    "Hairdresser_Completed_Appointment": ("Your appointment with {h} is complete, {m} CHF to pay.",
                                          "Votre rendez-vous avec {h} est terminé, {m} CHF à payer."),
}
PUSH_TITLE = {"Hairdresser_Completed_Appointment": "Appointment_completed",
              "Customer_Completed_Appointment": "Appointment_completed"}


def notify(a, to_role, ntype, text_key=None):
    """A notification for the other side (to_role "1" = the customer, "2" = the hairdresser) + its push."""
    to = S["users"].get(a["customer_id"] if to_role == "1" else a["hairdresser_id"])
    if not to or to["deleted"] == "1":
        return
    cu, hd = S["users"].get(a["customer_id"]), S["users"].get(a["hairdresser_id"])
    en, fr = NOTE_TEXT[text_key or ntype]
    text = (fr if to["language"] == "fr" else en).format(
        c=name(cu), h=name(hd), d=a["bookingdate"], t=a["bookingtime"], o=a["old_time"], l=a["late_minute"],
        m=a["offer_price"], x=a["cancelby"] or "Myriam")
    nid = new_id("notifications")
    S["notifications"][nid] = dict(id=nid, userid=to["id"], appointment_id=a["id"], type=ntype, message=text,
                                   is_read="0", created=now().strftime("%Y-%m-%d %H:%M:%S.%f")[:23])
    badge = sum(1 for n in S["notifications"].values() if n["userid"] == to["id"] and n["is_read"] == "0")
    S["pushes"].append(dict(to=to["id"], fcm_regid=to["device"].get("fcm_regid", ""), title=PUSH_TITLE.get(ntype, ntype),
                            id=a["customer_id"] if to_role == "2" else a["hairdresser_id"], appointment_id=a["id"], badge=str(badge), description=text,
                            text=text, sent=stamp()))


def note_view(n, lang, role):
    a = S["appointments"][n["appointment_id"]]
    v = apt_view(a, lang, role)
    d = {k: v[k] for k in ("appointmentid", "hairdresser_id", "userid", "bookingdate", "bookingtime", "bookingday",
                           "old_time", "is_accepted", "is_cancelled", "is_complete", "payment_status", "address",
                           "cancelby", "late_minute", "grand_total", "offer_price", "customer_name", "customer_fname",
                           "customer_lname", "customer_profilepicture")}
    d.update(notificationid=n["id"], is_read=n["is_read"], type=n["type"], message=n["message"],
             notification_type=n["type"], notification_message=n["message"], appointment_address=v["address"],
             hairdresser_name=v["haidressername"], hairdresser_fname=v["hairdresser_fname"],
             hairdresser_lname=v["hairdresser_lname"], hairdresser_picture=v["hairdresserprofilepicture"],
             notification_date={"date": n["created"], "timezone_type": 3, "timezone": "Europe/Zurich"},
             hairservice=[{k: it[k] for k in ("service_id", "service_name", "service_price")} for it in a["items"]])
    return d


# ----------------------------------------------------------------------------------------------
# backend: session, sign-up and account
# ----------------------------------------------------------------------------------------------
def maybe_auth(p):
    """Catalogue reads: public, but a token that is sent must be right."""
    return auth(p) if p.get("token") else None


def h_checkaccountid(p):
    u = by_email(p.req("email"))
    if not u:
        raise Fail(msg(p, "unknown_email"))
    if p.get("appVersion"):
        u["app_version"] = p["appVersion"]
    # a hairdresser whose application is not validated yet has no Stripe account: null, which the app refuses
    return ok(dict(account_id=u["account_id"] or None, user_type=u["user_type"], is_old_user=u["is_old_user"],
                   device_type=u["device"].get("device_type", ""), user_id=u["id"], user_token=u["token"]))


def h_register(p):
    ut = p.req("user_type")
    if ut not in ("1", "2"):
        raise Fail("user_type must be 1 (customer) or 2 (hairdresser).")
    fname, lname, email, pwd = p.req("fname"), p.req("lname"), p.req("email").lower(), p.req("password")
    if not re.match(r"^[^@\s]+@[^@\s]+\.[^@\s]+$", email):
        raise Fail("Invalid e-mail address.")
    if by_email(email):
        raise Fail(msg(p, "email_exists"))
    u = copy.deepcopy(USER_DEFAULTS)
    uid = new_id("users")
    u.update(id=uid, user_type=ut, fname=fname, lname=lname, email=email, password=pwd, gender=p.get("gender", ""),
             language=p.lang, saloon_name=p.get("saloon_name", ""), token=secrets.token_hex(16), created=stamp(),
             hairdressercode="MYR-" + rand_id("", 6).upper())
    S["users"][uid] = u
    return ok(user_view(u, p), "Registration successful")


def h_register2(p):
    u = auth(p)
    contact = re.sub(r"\s", "", p.req("contactno"))
    u.update(contactno=contact, countryid=p.get("countryid") or "7", phone_verified="0",
             otp="%04d" % random.randint(0, 9999))
    log("OTP for user %s (%s): %s" % (u["id"], phone(contact), u["otp"]))
    return ok(dict(countryid=u["countryid"], contactno=contact, otp=u["otp"]), "Verification code sent")


def h_otpVerification(p):
    u = auth(p)
    code = p.req("otpcode")
    sms = S["sms"].get(phone(u["contactno"]), {})
    if code not in (u["otp"], sms.get("code")):
        raise Fail("The verification code is wrong.")
    u.update(phone_verified="1", otp="")
    return ok(message="Phone number verified")


def h_register3(p):
    u = auth(p)
    f = p.files.get("profilepicture")
    if not f or not f[1]:
        raise Fail("Missing required field: profilepicture")
    ext = os.path.splitext(f[0])[1].lower() or ".jpg"
    fname = "profile_%s_%s%s" % (u["id"], rand_id("", 8), ext)
    S["uploads"][fname] = base64.b64encode(f[1]).decode()
    u["profile_picture"] = C["settings"]["upload_base"] + fname
    return ok(dict(profile_picture=u["profile_picture"]), "Profile picture saved")


def h_register4(p):
    u = auth(p, "2")
    diplomas, exp = csv_ids(p.req("deplomaid")), p.req("experienceid")
    if any(not cat("courses", d) for d in diplomas) or not cat("experiences", exp):
        raise Fail("Unknown diploma or experience.")
    u.update(diplomas=",".join(diplomas), experience_id=exp, signup_step="career")
    return ok(message="Career path saved")


def h_register5(p):
    u = auth(p, "2")
    addr, lat, lng = p.req("address"), num(p.req("latitude"), None), num(p.req("longitude"), None)
    radius = num(p.req("radius"), 0)
    if lat is None or lng is None or not (-90 <= lat <= 90 and -180 <= lng <= 180) or (lat == 0 and lng == 0):
        raise Fail("Invalid position.")
    if radius <= 0:
        raise Fail("Invalid radius.")
    u.update(work_address=addr, latitude=str(lat), longitude=str(lng), radius=money(radius), signup_step="area")
    return ok(message="Work area saved")


def h_register6(p):
    u = auth(p, "2")
    days, time = csv_ids(p.req("day_id")), p.req("time")
    if any(not cat("days", d) for d in days):
        raise Fail("Unknown day.")
    if not u["latitude"]:
        raise Fail("Please set your work area first.")
    u.update(days=",".join(days), time=time, signup_step="done")
    if u["validated"] != "1":  # stands in for the admin's validation
        u.update(validated="1", account_id=u["account_id"] or rand_id("acct_", 16), acc_created=stamp())
        S["stripe"]["accounts"][u["account_id"]] = stripe_account_obj(u["account_id"], u["email"], active=True)
        log("hairdresser %s (%s) validated, Stripe account %s" % (u["id"], u["email"], u["account_id"]))
    return ok(message="Availability saved, your application is complete")


def h_savehowyouknow(p):
    u = auth(p)
    hid = p.req("howyouknowid")
    item = next((i for i in C["howyouknow"] if i["id"] == hid), None)
    if not item:
        raise Fail("Unknown answer.")
    code = (p.get("promocode") or "").strip()
    code = "" if code == "-" else code
    if item.get("needs_code"):
        hd = next((x for x in S["users"].values() if x["user_type"] == "2" and x["validated"] == "1" and code
                   and x["hairdressercode"].lower() == code.lower()), None)
        if not hd:
            raise Fail("Unknown hairdresser code.")
        if not any(f["userid"] == u["id"] and f["hairdresserid"] == hd["id"] for f in S["favorites"].values()):
            fid = new_id("favorites")
            S["favorites"][fid] = dict(id=fid, userid=u["id"], hairdresserid=hd["id"])
    u.update(howyouknow_id=hid, promocode=code)
    return ok(message="Thank you")


def listing(key, p, **names):
    maybe_auth(p)
    return ok([dict(id=i["id"], **{k: (tr(i, p.lang) if v == "name" else i.get(v, "")) for k, v in names.items()})
               for i in C[key]])


def h_forgotpassword(p):
    u = by_email(p.req("email"))
    if not u:
        raise Fail(msg(p, "unknown_email"))
    link = "https://member.salonbooking.example/reset?token=" + secrets.token_urlsafe(12)
    S["outbox"].append(dict(to=u["email"], subject="Password reset", body=link, sent=stamp()))
    log("Mail to %s: password reset %s" % (u["email"], link))
    return ok(message="An e-mail has been sent to reset your password")


def h_changePassword(p):
    u = by_email(p.req("email"))
    if not u:
        raise Fail(msg(p, "unknown_email"))
    new, confirm = p.req("old_password"), p.req("new_password")  # the app sends new + confirmation
    if new != confirm:
        raise Fail("The passwords do not match.")
    if len(new) < 6:
        raise Fail("The password must have at least 6 characters.")
    u.update(password=new, is_old_user="0")
    return ok(message="Password changed")


def h_androiddeviceregister(p):
    u = user(p.req("user_id"))
    if not u:
        raise Fail("Unknown user.")
    u["device"] = dict(fcm_regid=p.get("fcm_regid", ""), device_id=p.get("device_id", ""), device_type="android",
                       push_counter=p.get("push_counter", "1"))
    u["notification_status"] = p.get("push_notification_status") or u["notification_status"]
    return ok(message="Device registered")


def h_checkAppVersion(p):
    u = user(p.req("userid"))
    if not u:
        raise Fail("Unknown user.")
    return ok(logout=bool(u["logout_flag"] or u["token"] != p.get("token")), message="Version checked")


def h_versionUpdateForcefully(p):
    def parts(v):
        return [int(x) for x in re.findall(r"\d+", v)]
    return ok(match_version=parts(p.req("current_version")) >= parts(C["settings"]["latest_app_version"]))


def h_logout(p):
    u = auth(p)
    u.update(token=secrets.token_hex(16), device={})
    return ok(message="Logged out")


def h_getStripeKey(p):
    auth(p)
    return ok(stripeKey=C["settings"]["stripe_secret_key"], stripePublishKey=C["settings"]["stripe_publishable_key"])


def h_customerstripeaccount(p):
    u = auth(p)
    cid = p.req("stripeaccountid")
    if cid not in S["stripe"]["customers"]:
        raise Fail("Unknown Stripe customer: %s" % cid)
    u["stripe_customer_id"] = cid
    return ok(message="Stripe customer saved")


def h_login(p):
    u = by_email(p.req("email"))
    if not u or u["password"] != p.req("password"):
        raise Fail(msg(p, "bad_password"))
    if u["user_type"] == "2" and u["validated"] != "1":
        raise Fail(msg(p, "not_validated"))
    # a new session ends the one on another device
    u.update(token=secrets.token_hex(16), logout_flag=False)
    u["language"] = p.lang
    u["calendar_status"] = p.get("calendar_status") or u["calendar_status"]
    r = user_view(u, p)
    return ok(r, "Login successful")


# ---- profile, addresses, hair, cards, favourites ------------------------------------------------
def h_editprofile(p):
    u = auth(p)
    parse_date(p.req("birthdate"))
    for k in ("fname", "lname", "birthdate", "gender"):
        if p.get(k, "").strip():
            u[k] = p[k].strip()
    return ok(user_view(u, p), "Profile updated")


def h_getuser(p):
    if p.get("token"):
        return ok(user_view(auth(p), p))
    hd = hairdresser(p.get("hairdresserid") or p.req("userid"))
    v = user_view(hd, p)
    return ok({k: v[k] for k in ("userid", "name", "fname", "lname", "profile_picture", "description", "language_id",
                                 "language_name", "short_language_name", "instagram", "saloon_name", "gender",
                                 "hairdressercode", "user_type")})


ADDR_FIELDS = ["address", "toh_id", "floor", "doorcode", "nameofplace", "top_id", "pet_id", "remarks", "place_title",
               "parking_space", "latitude", "longitude"]


def address_fields(p, a):
    for k in ADDR_FIELDS:
        if k in p:
            a[k] = p[k].strip()
    for k, key in (("toh_id", "homes"), ("top_id", "parkings")):
        if a.get(k) and not cat(key, a[k]):
            raise Fail("Unknown %s: %s" % (k, a[k]))
    for i in csv_ids(a.get("pet_id")):
        if not cat("pets", i):
            raise Fail("Unknown pet_id: %s" % i)
    a["pet_id"] = ",".join(csv_ids(a.get("pet_id")))
    if num(a.get("latitude"), None) is None or num(a.get("longitude"), None) is None:
        raise Fail("Missing required field: latitude")


def h_addaddress(p):
    u = auth(p)
    p.req("address")
    aid = new_id("addresses")
    a = dict({k: "" for k in ADDR_FIELDS}, id=aid, uid=u["id"])
    address_fields(p, a)
    S["addresses"][aid] = a
    if not S["addresses"].get(u["addressid"]):
        u["addressid"] = aid
    r = dict(address_view(a, p.lang), uid=u["id"], id=aid)
    return ok(r, "Address saved", address_id=aid, address=a["address"])


def my_address(p, u, key="addressid"):
    a = S["addresses"].get(p.req(key))
    if not a or a["uid"] != u["id"]:
        raise Fail("Unknown address.")
    return a


def h_editaddress(p):
    u = auth(p)
    a = my_address(p, u)
    address_fields(p, a)
    return ok(address_view(a, p.lang), "Address updated", address_id=a["id"], address=a["address"])


def h_getaddress(p):
    u = auth(p)
    mine = [address_view(a, p.lang) for a in S["addresses"].values() if a["uid"] == u["id"]]
    return ok(paged(mine, p))


def h_getsingleaddress(p):
    u = auth(p)
    return ok(address_view(my_address(p, u), p.lang))


def h_deleteaddress(p):
    u = auth(p)
    a = my_address(p, u)
    del S["addresses"][a["id"]]
    if u["addressid"] == a["id"]:
        nxt = default_address(u)
        u["addressid"] = nxt["id"] if nxt else ""
    return ok(message="Address deleted")


def h_updateappointmentaddress(p):
    u = auth(p)
    a = my_address(p, u, "address_id")
    u["addressid"] = a["id"]
    return ok(address_view(a, p.lang), "Address selected", address_id=a["id"], address=a["address"])


def h_gethairstyles(p):
    maybe_auth(p)
    return ok([dict(id=g["id"], name=tr(g, p.lang), subhairstyle=[dict(id=s["id"], name=tr(s, p.lang)) for s in g["subs"]])
               for g in C["hairstyles"]])


def hair_choice(key, sid):
    g = next(g for g in C["hairstyles"] if g["key"] == key)
    return next((s for s in g["subs"] if s["id"] == str(sid)), None)


def h_getselectedhairstayle(p):
    u = auth(p)
    r = {}
    for key, out in (("structure", "structure"), ("length", "hairlenght"), ("thickness", "thickness")):
        s = hair_choice(key, u["hair"].get(key))
        if s:
            r[out] = dict(id=s["id"], name=tr(s, p.lang))
    return ok(r)


def h_savehairstayle(p):
    u = auth(p)
    hair = {}
    for key, param in (("structure", "structure_id"), ("length", "lenght_id"), ("thickness", "thickness_id")):
        if not hair_choice(key, p.req(param)):
            raise Fail("Unknown %s: %s" % (key, p[param]))
        hair[key] = p[param]
    u["hair"] = hair
    return ok(message="Hair type saved", hairstylelength=tr(hair_choice("length", hair["length"]), u["language"]))


def card_view(c):
    return dict(cardid=c["id"], cardno=c["card_number"], card_number=c["card_number"], expiry_date=c["expire_date"],
                cvv=c["cvv_no"], country_id=c["country_id"], card_token=c["card_token"], is_default=c.get("is_default", "0"))


def my_cards(u):
    out = [c for c in S["cards"].values() if c["userid"] == u["id"]]
    for c in out:
        c["is_default"] = "1" if c["id"] == u["default_card"] else "0"
    return out


def h_addcard(p):
    u = auth(p)
    number, exp, cvv = p.req("card_number"), p.req("expire_date"), p.req("cvv_no")
    if any(c["card_number"] == number for c in my_cards(u)):
        raise Fail("This card is already saved.")
    cid = new_id("cards")
    S["cards"][cid] = dict(id=cid, userid=u["id"], card_number=number, expire_date=exp, cvv_no=cvv,
                           country_id=p.get("country_id") or "7", card_token=p.get("card_token", ""), created=stamp())
    if not S["cards"].get(u["default_card"]):
        u["default_card"] = cid
    return ok(card_view(S["cards"][cid]), "Card saved", cardid=cid)


def my_card(p, u):
    c = S["cards"].get(p.req("cardid"))
    if not c or c["userid"] != u["id"]:
        raise Fail("Unknown card.")
    return c


def h_editcard(p):
    u = auth(p)
    c = my_card(p, u)
    c.update(card_number=p.req("card_number"), expire_date=p.req("expire_date"), cvv_no=p.req("cvv_no"),
             country_id=p.get("country_id") or c["country_id"])
    return ok(card_view(c), "Card updated")


def h_getcard(p):
    u = auth(p)
    return ok(paged([card_view(c) for c in my_cards(u)], p))


def h_getsavecard(p):
    u = auth(p)
    c = S["cards"].get(u["default_card"])
    if not c:
        raise Fail(msg(p, "no_card"))
    return ok(card_view(c))


def h_getsinglecard(p):
    u = auth(p)
    return ok(card_view(my_card(p, u)))


def h_saveusercard(p):
    u = auth(p)
    u["default_card"] = my_card(p, u)["id"]
    return ok(message="Default card saved")


def h_deletecard(p):
    u = auth(p)
    c = my_card(p, u)
    del S["cards"][c["id"]]
    if u["default_card"] == c["id"]:
        rest = my_cards(u)
        u["default_card"] = rest[0]["id"] if rest else ""
    return ok(message="Card deleted")


def h_getfavorites(p):
    u = auth(p)
    favs = [dict(fav_id=f["id"], hairdresserid=f["hairdresserid"], name=name(S["users"][f["hairdresserid"]]),
                 profile_picture=S["users"][f["hairdresserid"]]["profile_picture"])
            for f in S["favorites"].values() if f["userid"] == u["id"] and user(f["hairdresserid"])]
    return ok(paged(favs, p))


def h_addfavorites(p):
    u = auth(p)
    hd = hairdresser(p.req("hairdresserid"))
    f = next((f for f in S["favorites"].values() if f["userid"] == u["id"] and f["hairdresserid"] == hd["id"]), None)
    if not f:
        fid = new_id("favorites")
        f = S["favorites"][fid] = dict(id=fid, userid=u["id"], hairdresserid=hd["id"])
    return ok(message="Added to your favourites", fav_id=f["id"])


def h_removefavorites(p):
    u = auth(p)
    f = S["favorites"].get(p.req("removeid"))
    if not f or f["userid"] != u["id"]:
        raise Fail("Unknown favourite.")
    del S["favorites"][f["id"]]
    return ok(message="Removed from your favourites")


# ---- catalogue, search and hairdresser pages (customer side) -----------------------------------
def h_gethairservice(p):
    keys = C["service_for"].get(p.req("service_for"))
    if not keys:
        raise Fail("Unknown service type: %s" % p["service_for"])
    return ok([dict(id=g["id"], service_name=tr(g, p.lang), subhairservice=[
        dict(id=s["id"], name=tr(s, p.lang), service_price=s["price"], service_time=s.get("time", "30")) for s in g["subs"]])
        for k in keys for g in C["services"][k]["groups"]])


def h_gethairsructure(p):
    g = next(g for g in C["hairstyles"] if g["key"] == "structure")
    return ok([dict(id=s["id"], name=tr(s, p.lang)) for s in g["subs"]])


def blocked(hd, cu):
    return [hd["id"], cu["id"]] in S["blocks"]


def ratios(hd):
    return hd.get("admin_rasio") or C["settings"]["admin_rasio"], \
        hd.get("hairdresser_rasio") or C["settings"]["hairdresser_rasio"]


def rating_value(r):
    return sum(float(r[k]) for k in ("panctuality_rate", "amability_rate", "service_rate", "price_rate")) / 4


def average(hd):
    rs = [rating_value(r) for r in S["ratings"].values() if r["hairdresserid"] == hd["id"]]
    return "%.1f" % (sum(rs) / len(rs)) if rs else "0"


def fav_of(cu, hd):
    return next((f for f in S["favorites"].values() if cu and f["userid"] == cu["id"] and f["hairdresserid"] == hd["id"]), None)


def paired_groups(items, missing, lang):
    """services[] and non_services[] group by group: the app reads non_services[i] beside services[i]."""
    mine = {i["service_id"] for i in items}
    svc, non = svc_groups(items + missing, lang), svc_groups(items + missing, lang, "non_sub_service")
    for g in svc:
        g["sub_service"] = [s for s in g["sub_service"] if s["service_id"] in mine]
    for g in non:
        g["non_sub_service"] = [s for s in g["non_sub_service"] if s["service_id"] not in mine]
    return dict(services=svc, non_services=non)


def h_serchhairdresser(p):
    lat, lng = num(p.req("latitude"), None), num(p.req("longitude"), None)
    if lat is None or lng is None:
        raise Fail("Invalid position.")
    ids = [i for i in csv_ids(p.get("service")) if i != "0"]
    idx = service_index()
    if any(i not in idx for i in ids):
        raise Fail("Unknown service.")
    cu = user(p.get("userid"))
    found = []
    for hd in S["users"].values():
        if hd["user_type"] != "2" or hd["validated"] != "1" or hd["deleted"] == "1" or not hd["latitude"]:
            continue
        dist = haversine_km(lat, lng, float(hd["latitude"]), float(hd["longitude"]))
        if dist > num(hd["radius"]) or (cu and blocked(hd, cu)):
            continue
        prov = [s for s in ids if s in offered(hd)]
        if ids and not prov:
            continue
        items, missing = service_items(hd, prov, p.lang), service_items(hd, [s for s in ids if s not in prov], p.lang)
        price = sum(float(i["service_price"]) for i in items)
        fav, (ar, hr) = fav_of(cu, hd), ratios(hd)
        found.append((dist, dict(
            id=hd["id"], name=name(hd), fname=hd["fname"], lname=hd["lname"], profile_picture=hd["profile_picture"],
            address=hd["work_address"], offer_price=money(price), price=money(price), discounted_price=0.0,
            account_id=hd["account_id"], admin_rasio=ar, hairdresser_rasio=hr,
            short_language_name=languages_of(hd, p.lang)[2], saloon_name=hd["saloon_name"],
            **paired_groups(items, missing, p.lang),
            is_favorite="1" if fav else "0", fav_id=fav["id"] if fav else "", distance="%.1f" % dist,
            avg_ratings=average(hd))))
    return ok(paged([d for _, d in sorted(found, key=lambda x: x[0])], p))


def h_savehairdressernotfound(p):
    email, addr = p.req("email"), p.req("address")
    lat, lng = num(p.req("latitude"), None), num(p.req("longitude"), None)
    if lat is None or lng is None:
        raise Fail("Invalid position.")
    S["outbox"].append(dict(kind="hairdresser_not_found", email=email, address=addr, latitude=lat, longitude=lng,
                            services=p.get("services", ""), user_type=p.get("user_type", ""), sent=stamp()))
    return ok(message="We will let you know when a hairdresser serves your area")


def h_gethairdresserdata(p):
    hd = hairdresser(p.req("hairdresserid"))
    rates = []
    for r in sorted(S["ratings"].values(), key=lambda r: r["rated_date"], reverse=True):
        if r["hairdresserid"] == hd["id"]:
            cu = S["users"].get(r["userid"], {})
            rates.append(dict(haidresser_id=hd["id"], name=name(cu), fname=cu.get("fname", ""), lname=cu.get("lname", ""),
                              profile_picture=cu.get("profile_picture", ""), review=r["review"], rate_date=r["rated_date"],
                              service_rate=r["service_rate"], panctuality_rate=r["panctuality_rate"],
                              amability_rate=r["amability_rate"], price_rate=r["price_rate"]))
    exp = [dict(id=e["id"], name=e["experience"]) for e in S["experiences"].values() if e["userid"] == hd["id"]]
    return ok(dict(experience=exp, ratings=rates, services=[hd_catalogue(hd, p.lang)], instagram_username=hd["instagram"],
                   avg_ratings=average(hd), total_ratings=str(len(rates)), saloon_name=hd["saloon_name"]))


def h_gethairdresserappointmentlist(p):
    u = auth(p)
    hid = p.req("hairdresser_id")
    mine = sorted((a for a in S["appointments"].values() if a["customer_id"] == u["id"] and a["hairdresser_id"] == hid),
                  key=apt_start, reverse=True)
    return ok(paged([apt_view(a, p.lang, "1") for a in mine], p))


# ---- booking, agenda, payment ----------------------------------------------------------------------
def h_getbookingdate(p):
    hd = hairdresser(p.req("hairdresser_id"))
    month, year = int(num(p.req("month"))), int(num(p.req("year")))
    if not 1 <= month <= 12:
        raise Fail("Invalid month.")
    ids = [i for i in csv_ids(p.get("hairservice_ids")) if i != "0"]
    days = [dt.date(year, month, d) for d in range(1, calendar.monthrange(year, month)[1] + 1)]
    if not ids:  # the hairdresser's own agenda: the days that have appointments
        booked = {a["bookingdate"] for a in S["appointments"].values() if a["hairdresser_id"] == hd["id"]
                  and a["is_cancelled"] == "0" and a["is_accepted"] != "2"}
        dates = [d for d in days if d.isoformat() in booked]
    else:  # a customer choosing a day: the days with at least one free slot
        length = duration(ids)
        dates = [d for d in days if d >= now().date() and free_slots(hd, d, length)]
    return ok([{"bookingdate": d.isoformat()} for d in dates])


def h_getcalender(p):
    hd = hairdresser(p.req("hairdresser_id"))
    date = parse_date(p.req("c_date"))
    slots, taken = day_slots(hd, date, duration([i for i in csv_ids(p.get("hairservice_ids")) if i != "0"]))
    return ok(dict(booking_slot=[dict(bookingdate=date.isoformat(), bookingtime=t) for t in taken],
                   halfhour_slot=[dict(time=t) for t in slots]))


def make_appointment(p, cu, hd, date, time, ids, addr, card, people="1"):
    items = service_items(hd, ids, cu["language"])
    if any(i["service_id"] not in offered(hd) for i in items):
        raise Fail("%s does not offer one of these services." % name(hd))
    try:
        t = check_slot(hd, date, time, duration(ids))
    except Fail:
        raise Fail(msg(p, "slot_taken"))
    total = sum(float(i["service_price"]) for i in items)
    ar, hr = ratios(hd)
    aid = new_id("appointments")
    a = dict(id=aid, customer_id=cu["id"], hairdresser_id=hd["id"], bookingdate=date.isoformat(), bookingtime=t,
             end_time=hhmm(parse_minutes(t) + duration(ids)), items=items, offer_price=money(total),
             grand_total=money(total), discount=0.0, address=address_view(addr, cu["language"]), card_id=card["id"],
             numberofpeople=people or "1", is_accepted="0", is_cancelled="0", is_complete="0", payment_status="0",
             cancelby="", old_time="", late_minute="", customer_event_id="", hairdresser_event_id="", charge_id="",
             fee_id="", cancel_fee_paid="0", cancel_charge_id="", cancel_fee_id="", client_token="",
             hairdresser_token="", admin_rasio=ar, hairdresser_rasio=hr, created=stamp(), completed_at="",
             paid_at="", cancelled_at="", expired="0")
    S["appointments"][aid] = a
    notify(a, "2", "Appointment_created")
    return a


def booking_needs(p, u, address_id=None, card_id=None):
    addr = S["addresses"].get(address_id or u["addressid"])
    if not addr or addr["uid"] != u["id"]:
        raise Fail("Please choose one of your addresses.")
    card = S["cards"].get(card_id or u["default_card"])
    if not card or card["userid"] != u["id"]:
        raise Fail(msg(p, "no_card"))
    return addr, card


def h_createappointment(p):
    u = auth(p, "1")
    hd = hairdresser(p.req("hairdresser_id"))
    if blocked(hd, u):
        raise Fail("This hairdresser cannot take your booking.")
    date, time, ids = parse_date(p.req("bookingdate")), p.req("bookingtime"), csv_ids(p.req("hairservice"))
    addr, card = booking_needs(p, u, p.get("address_id"), p.get("card_id"))
    a = make_appointment(p, u, hd, date, time, ids, addr, card, p.get("numberofpeople"))
    return ok(apt_view(a, p.lang, "1"), "Your request has been sent to the hairdresser", appointment_id=a["id"])


def h_getcustomerpendingappointment(p):
    u = auth(p)
    due = sorted((a for a in S["appointments"].values() if a["customer_id"] == u["id"] and a["is_complete"] == "1"
                  and a["payment_status"] == "0" and a["is_cancelled"] == "0"), key=apt_start)
    if not due:
        raise Fail("No appointment waiting for payment.")
    return ok([{k: v for k, v in apt_view(a, p.lang, "1").items() if k != "hairservice"} for a in due])


def is_future(a):
    return a["is_cancelled"] == "0" and a["is_accepted"] != "2" and a["payment_status"] == "0"


def h_appointmentlist(p):
    u = auth(p)
    kind = p.req("list_type")
    if kind not in ("future", "past"):
        raise Fail("list_type must be future or past.")
    mine = [a for a in S["appointments"].values() if u["id"] in (a["customer_id"], a["hairdresser_id"])
            and is_future(a) == (kind == "future")]
    mine.sort(key=apt_start, reverse=kind == "past")
    return ok(paged([apt_view(a, p.lang, u["user_type"]) for a in mine], p))


def fee_level(a):
    minutes = (apt_start(a) - now()).total_seconds() / 60
    return "0" if minutes > 24 * 60 else "1" if minutes > 120 else "2"


def h_getcancleappointmenttime(p):
    u = auth(p)
    a = my_apt(p, u)
    if a["is_cancelled"] == "1":
        raise Fail("This appointment is already cancelled.")
    minutes = int((apt_start(a) - now()).total_seconds() // 60)
    level = fee_level(a)
    return ok(dict(remaining_time=str(minutes), remain_time="%d:%02d" % divmod(max(minutes, 0), 60),
                   is_greaterthan_2hour=level, fee_percent={"0": "0", "1": "20", "2": "50"}[level]))


def h_cancleappointment(p):
    u = auth(p)
    a = my_apt(p, u)
    if a["is_cancelled"] == "1" or a["is_accepted"] == "2" or a["is_complete"] == "1":
        raise Fail("This appointment can no longer be cancelled.")
    by_customer = u["id"] == a["customer_id"]
    if by_customer and a["is_accepted"] == "1" and fee_level(a) != "0" and a["cancel_fee_paid"] != "1":
        raise Fail(msg(p, "fee_due"))
    a.update(is_cancelled="1", cancelby="Customer" if by_customer else "Hairdresser", cancelled_at=stamp())
    notify(a, "2" if by_customer else "1", "Appointment_cancled")
    return ok(message="Appointment cancelled")


def h_completeappointment(p):
    u = auth(p)
    for aid in csv_ids(p.req("appointmentid")):
        a = my_apt(p, u, aid)
        if a["is_cancelled"] == "1" or a["is_accepted"] != "1":
            raise Fail("Only an accepted appointment can be completed.")
        first = a["is_complete"] == "0"
        if first:
            a.update(is_complete="1", completed_at=stamp())
        if u["id"] == a["hairdresser_id"]:
            if first or a["payment_status"] == "0":  # the second time it is a payment reminder
                notify(a, "1", "Hairdresser_Completed_Appointment")
        elif first:
            notify(a, "2", "Customer_Completed_Appointment")
    return ok(message="Appointment completed")


def h_createPaymentIntent(p):
    amount, fee = int(num(p.req("amount"))), int(num(p.get("application_fee"), 0))
    acct = p.req("stripe_account_id")
    if amount <= 0 or fee < 0 or fee > amount:
        raise Fail("Invalid amount.")
    if acct not in S["stripe"]["accounts"]:
        raise Fail("Unknown Stripe account: %s" % acct)
    meta = {k: p.get(src, "") for k, src in (("appointment_id", "appointmentId"), ("customer_id", "customer_id"),
                                             ("hairdresser_id", "hairdresser_id"))}
    if meta["appointment_id"]:
        a = S["appointments"].get(meta["appointment_id"])
        if not a or (meta["customer_id"] and a["customer_id"] != meta["customer_id"]):
            raise Fail("Unknown appointment.")
    pi = stripe_new_intent(dict(amount=str(amount), currency="chf", application_fee_amount=str(fee),
                                on_behalf_of=acct, receipt_email=p.get("email", "")), meta)
    return {"status": 1, "message": "Payment intent created", "client_secret_key": pi["client_secret"],
            "payment_intent_id": pi["id"]}


def h_updateAppointementChargeId(p):
    u = auth(p)
    a = my_apt(p, u)
    ch = S["stripe"]["charges"].get(p.req("chargeid"))
    if not ch or not ch["paid"]:
        raise Fail(msg(p, "not_paid"))
    pi = S["stripe"]["payment_intents"].get(ch["payment_intent"] or "", {})
    if pi.get("metadata", {}).get("appointment_id") not in (None, "", a["id"]):
        raise Fail("This payment belongs to another appointment.")
    if p.get("type") == "cancel":
        a.update(cancel_fee_paid="1", cancel_charge_id=ch["id"], cancel_fee_id=p.get("fee_id", ""))
        return ok(message="Cancellation fee paid")
    a.update(payment_status="1", charge_id=ch["id"], fee_id=p.get("fee_id", ""), paid_at=stamp())
    if a["is_complete"] == "0":
        a.update(is_complete="1", completed_at=stamp())
    notify(a, "2", "Customer_Completed_Appointment", "paid")
    return ok(message="Payment saved")


def h_updateeventid(p):
    u = auth(p)
    a = my_apt(p, u)
    a["hairdresser_event_id" if u["id"] == a["hairdresser_id"] else "customer_event_id"] = p.req("event_id")
    return ok(message="Event saved")


def h_addrating(p):
    u = auth(p, "1")
    hd = hairdresser(p.req("hairdresserid"))
    rates = {k: num(p.req(src), -1) for k, src in (("panctuality_rate", "panctualityrate"), ("amability_rate", "amabilityrate"),
                                                   ("service_rate", "servicerate"), ("price_rate", "pricerate"))}
    if any(not 0 <= v <= 5 for v in rates.values()):
        raise Fail("Ratings go from 0 to 5.")
    if not any(a["customer_id"] == u["id"] and a["hairdresser_id"] == hd["id"] and a["is_complete"] == "1"
               for a in S["appointments"].values()):
        raise Fail("You can rate a hairdresser after a completed appointment.")
    rid = new_id("ratings")
    S["ratings"][rid] = dict(id=rid, userid=u["id"], hairdresserid=hd["id"], review=p.get("review", ""),
                             rated_date=stamp(), **{k: "%g" % v for k, v in rates.items()})
    return ok(message="Thank you for your rating")


def next_free(hd, ids, after):
    for i in range(0, 60):
        d = after + dt.timedelta(days=i)
        free = free_slots(hd, d, duration(ids))
        if free:
            return d, free[0]
    raise Fail("No free slot in the next 60 days.")


def h_sameappointment(p):
    u = auth(p, "1")
    old = my_apt(p, u)
    hd = hairdresser(old["hairdresser_id"])
    ids = [i["service_id"] for i in old["items"]]
    if p.get("bookingdate") and p.get("bookingtime"):
        date, time = parse_date(p["bookingdate"]), p["bookingtime"]
    else:
        date, time = next_free(hd, ids, now().date() + dt.timedelta(days=1))
    addr, card = booking_needs(p, u, p.get("address_id") or (old["address"]["addressid"]
                                                             if old["address"]["addressid"] in S["addresses"] else None))
    a = make_appointment(p, u, hd, date, time, ids, addr, card, old["numberofpeople"])
    return ok(apt_view(a, p.lang, "1"), "Your request has been sent to the hairdresser", appointment_id=a["id"])


def h_moveappointment(p):
    u = auth(p, "1")
    a = my_apt(p, u, p.get("appointment_id") or p.get("appointmentid"))
    if a["is_cancelled"] == "1" or a["is_accepted"] == "2" or a["is_complete"] == "1":
        raise Fail("This appointment can no longer be moved.")
    hd = hairdresser(a["hairdresser_id"])
    date, ids = parse_date(p.req("bookingdate")), [i["service_id"] for i in a["items"]]
    try:
        t = check_slot(hd, date, p.req("bookingtime"), duration(ids), ignore=a["id"])
    except Fail:
        raise Fail(msg(p, "slot_taken"))
    a.update(old_time="%s %s" % (a["bookingdate"], a["bookingtime"]), bookingdate=date.isoformat(), bookingtime=t,
             end_time=hhmm(parse_minutes(t) + duration(ids)), is_accepted="0", late_minute="", expired="0")
    notify(a, "2", "Appointment_moved")
    return ok(apt_view(a, p.lang, "1"), "Your appointment has been moved", appointment_id=a["id"])


def h_changehairdresserid(p):
    u = auth(p, "1")
    a = my_apt(p, u)
    if a["is_cancelled"] == "1" or a["is_complete"] == "1":
        raise Fail("This appointment can no longer be changed.")
    hd = hairdresser(p.req("hairdresserid"))
    ids = [i["service_id"] for i in a["items"]]
    if any(i not in offered(hd) for i in ids):
        raise Fail("%s does not offer one of these services." % name(hd))
    try:
        check_slot(hd, parse_date(a["bookingdate"]), a["bookingtime"], duration(ids), ignore=a["id"])
    except Fail:
        raise Fail(msg(p, "slot_taken"))
    if a["is_accepted"] == "1":
        a["cancelby"] = "Customer"
        notify(a, "2", "Appointment_cancled")
    items = service_items(hd, ids, u["language"])
    total = sum(float(i["service_price"]) for i in items)
    ar, hr = ratios(hd)
    a.update(hairdresser_id=hd["id"], items=items, offer_price=money(total), grand_total=money(total), is_accepted="0",
             cancelby="", hairdresser_event_id="", admin_rasio=ar, hairdresser_rasio=hr)
    notify(a, "2", "Appointment_created")
    return ok(apt_view(a, p.lang, "1"), "Your request has been sent to the hairdresser", appointment_id=a["id"])


def h_changepaymentstatus(p):
    u = auth(p)
    a = my_apt(p, u)
    a.update(payment_status="1", charge_id=p.get("charge_id", ""), client_token=p.get("admintransactionid", ""),
             hairdresser_token=p.get("haidressertransactionid", ""), paid_at=stamp())
    return ok(message="Payment status saved")


def h_addpayment(p):
    u = auth(p)
    u.update(account_id=p.req("account_id"), acc_created=p.get("acc_created", ""))
    return ok(message="Account saved")


def h_getaccountdetails(p):
    auth(p)
    who = user(p.req("profile_id"))
    if not who:
        raise Fail("Unknown user.")
    return ok(dict(account_id=who["account_id"], acc_created=who["acc_created"]))


# ---- hairdresser: agenda, requests, private time ---------------------------------------------------
def h_gethairdressercalender(p):
    u = auth(p, "2")
    day = parse_date(p.req("c_date")).isoformat()
    mine = sorted((a for a in S["appointments"].values() if a["hairdresser_id"] == u["id"] and a["bookingdate"] == day
                   and a["is_accepted"] == "1" and a["is_cancelled"] == "0"), key=apt_start)
    return ok(dict(grand_total=money(sum(float(a["offer_price"]) for a in mine)), total_appointment=str(len(mine)),
                   user_data=paged([apt_view(a, p.lang, "2") for a in mine], p)))


def h_getappointmentdetails(p):
    u = auth(p)
    return ok(apt_view(my_apt(p, u), p.lang, u["user_type"]))


def hd_request(p, accept):
    u = auth(p, "2")
    a = my_apt(p, u)
    if a["is_cancelled"] == "1" or a["is_accepted"] != "0":
        raise Fail("This request has already been answered or cancelled.")
    a["is_accepted"] = "1" if accept else "2"
    notify(a, "1", "Appointment_accepted" if accept else "Appointment_declined")
    return ok(apt_view(a, p.lang, "2"), "Appointment accepted" if accept else "Appointment declined")


def h_acceptappointment(p):
    return hd_request(p, True)


def h_declineappointment(p):
    return hd_request(p, False)


def h_sendlatemessage(p):
    u = auth(p, "2")
    a = my_apt(p, u)
    late = p.req("latetime")  # the agenda sends "00:15" (HH:mm), a plain number of minutes is taken too
    late = parse_minutes(late) if ":" in late else int(num(late, 0))
    if late <= 0 or a["is_cancelled"] == "1" or a["is_accepted"] != "1":
        raise Fail("Cannot send a delay for this appointment.")
    a["late_minute"] = str(late)
    notify(a, "1", "Appointment_latenote")
    return ok(message="Your customer has been told you will be %d min late" % late)


def h_deleteprivateappointment(p):
    u = auth(p, "2")
    for k in [k for k, v in S["private"].items() if v["userid"] == u["id"]]:
        del S["private"][k]
    return ok(message="Private appointments deleted")


def h_createprivateappointment(p):
    u = auth(p, "2")
    d1 = parse_date(p.req("bookingdate"))
    d2 = parse_date(p.get("bookingenddate") or p["bookingdate"])
    start, end = at(d1, parse_minutes(p.req("bookingstarttime"))), at(d2, parse_minutes(p.req("bookingendtime")))
    if end <= start:
        raise Fail("The end must be after the start.")
    pid = new_id("private")
    S["private"][pid] = dict(id=pid, userid=u["id"], start=start.isoformat(), end=end.isoformat(),
                             timeinterval=p.get("timeinterval", ""))
    return ok(dict(id=pid), "Private appointment saved")


# ---- hairdresser: profile, experience, reviews -----------------------------------------------------
def h_gethairdresserservice(p):
    return ok(hd_catalogue(auth(p, "2"), p.lang, with_time=True))


def h_edithairdresserprofile(p):
    u = auth(p, "2")
    if p.get("birthdate"):
        parse_date(p["birthdate"])
    langs = csv_ids(p.get("spoken_language"))
    if any(not cat("languages", i) for i in langs):
        raise Fail("Unknown language.")
    for k in ("description", "instagram", "saloon_name", "birthdate"):
        if k in p:
            u[k] = p[k].strip()
    if "spoken_language" in p:
        u["spoken_language"] = ",".join(langs)
    return ok(user_view(u, p), "Profile updated")


def h_getuserexperience(p):
    u = auth(p)
    return ok([dict(id=e["id"], experiance=e["experience"]) for e in S["experiences"].values() if e["userid"] == u["id"]])


def h_updateexperience(p):
    u = auth(p, "2")
    text = p.req("experience")
    e = S["experiences"].get(p.get("experience_id", ""))
    if e and e["userid"] == u["id"]:
        e["experience"] = text
    else:
        eid = new_id("experiences")
        e = S["experiences"][eid] = dict(id=eid, userid=u["id"], experience=text)
    return ok(dict(id=e["id"], experiance=text), "Experience saved")


def h_deleteexperience(p):
    u = auth(p, "2")
    e = S["experiences"].get(p.req("experience_id"))
    if not e or e["userid"] != u["id"]:
        raise Fail("Unknown experience.")
    del S["experiences"][e["id"]]
    return ok(message="Experience deleted")


def h_getCustomerreview(p):
    u = auth(p, "2")
    rs = sorted((r for r in S["ratings"].values() if r["hairdresserid"] == u["id"]), key=lambda r: r["rated_date"], reverse=True)
    reviews = []
    for r in rs:
        cu = S["users"].get(r["userid"], {})
        reviews.append(dict(userid=r["userid"], fname=cu.get("fname", ""), lname=cu.get("lname", ""),
                            profile_picture=cu.get("profile_picture", ""), rated_date=r["rated_date"], review=r["review"],
                            panctuality_rate=r["panctuality_rate"], amability_rate=r["amability_rate"],
                            service_rate=r["service_rate"], price_rate=r["price_rate"]))
    return ok(dict(total=str(len(rs)), average=average(u), reviews=paged(reviews, p)))


# ---- hairdresser: customer library ----------------------------------------------------------------
def hd_apts(u):
    return [a for a in S["appointments"].values() if a["hairdresser_id"] == u["id"] and a["is_accepted"] != "2"]


def customers_of(u):
    ids = {a["customer_id"] for a in hd_apts(u)}
    return sorted((S["users"][i] for i in ids if i in S["users"]), key=lambda c: (c["fname"].lower(), c["lname"].lower()))


def lib_item(c, a=None):
    d = dict(id=c["id"], fname=c["fname"], lname=c["lname"], profile_picture=c["profile_picture"])
    if a:
        d.update(bookingdate=a["bookingdate"], bookingtime=a["bookingtime"], appointment_id=a["id"],
                 completeDate=a["completed_at"])
    return d


def library(u, kind):
    if kind == "library":
        return [lib_item(c) for c in customers_of(u)]
    done = sorted((a for a in hd_apts(u) if a["is_complete"] == "1" and a["is_cancelled"] == "0"
                   and (kind == "historic" or a["payment_status"] == "0")), key=apt_start, reverse=True)
    return [lib_item(S["users"][a["customer_id"]], a) for a in done]


def h_getcustomerlist(p):
    return ok(paged(library(auth(p, "2"), "library"), p))


def h_gethistoriclist(p):
    return ok(paged(library(auth(p, "2"), "historic"), p))


def h_getcustomernonpaidappointment(p):
    return ok(paged(library(auth(p, "2"), "nonpaid"), p))


def h_serchcustomer(p):
    u = auth(p, "2")
    kind, word = p.req("type"), (p.get("search_word") or "").strip().lower()
    if kind not in ("library", "historic", "nonpaid"):
        raise Fail("type must be library, historic or nonpaid.")
    hits = [c for c in library(u, kind) if word in ("%s %s" % (c["fname"], c["lname"])).lower()]
    return ok(paged(hits, p))


def h_getcustomercounters(p):
    u = auth(p, "2")
    cs = customers_of(u)
    child = {a["customer_id"] for a in hd_apts(u) if any(i["category"] == "Child" for i in a["items"])}
    return ok(dict(all=str(len(cs)), men=str(sum(c["gender"] == "M" for c in cs)),
                   women=str(sum(c["gender"] == "F" for c in cs)), child=str(len(child))))


def h_getcustomerprofiledetails(p):
    u = auth(p, "2")
    cu = user(p.req("profile_id"))
    if not cu or cu["id"] not in {c["id"] for c in customers_of(u)}:
        raise Fail("This person is not one of your customers.")
    ad = address_view(default_address(cu), p.lang)
    hair = {out: tr(hair_choice(key, cu["hair"].get(key)) or {}, p.lang)
            for key, out in (("structure", "stucture"), ("length", "length"), ("thickness", "thickness"))}
    note = next((n["note"] for n in S["notes"].values() if n["hairdresserid"] == u["id"] and n["customer_id"] == cu["id"]), "")
    books = sorted((a for a in hd_apts(u) if a["customer_id"] == cu["id"]), key=apt_start, reverse=True)
    return ok(dict(name=name(cu), fname=cu["fname"], lname=cu["lname"], profile_picture=cu["profile_picture"],
                   address_name=ad["address"], mobileno=cu["contactno"], is_block="1" if blocked(u, cu) else "0",
                   hair=hair, address={k: ad[k] for k in ("top_title", "toh_title", "floor", "doorcode", "pet_title",
                                                           "nameofplace", "parking_space", "remarks", "place_title")},
                   bookings=[apt_view(a, p.lang, "2") for a in books], notes=note))


def h_blockuser(p):
    u = auth(p, "2")
    cu = user(p.req("block_id"))
    kind = p.req("blocktype")
    if not cu or cu["user_type"] != "1":
        raise Fail("Unknown customer.")
    if blocked(u, cu):
        S["blocks"].remove([u["id"], cu["id"]])
        return ok(dict(is_block="0"), "Customer unblocked")
    S["blocks"].append([u["id"], cu["id"]])
    if "report" in kind:
        S["outbox"].append(dict(kind="report", hairdresser=u["id"], customer=cu["id"], sent=stamp()))
    return ok(dict(is_block="1"), "Customer blocked" + (" and reported" if "report" in kind else ""))


def h_addnote(p):
    u = auth(p, "2")
    cu = user(p.req("customer_id"))
    if not cu:
        raise Fail("Unknown customer.")
    n = next((n for n in S["notes"].values() if n["hairdresserid"] == u["id"] and n["customer_id"] == cu["id"]), None)
    if not n:
        nid = new_id("notes")
        n = S["notes"][nid] = dict(id=nid, hairdresserid=u["id"], customer_id=cu["id"])
    n.update(note=p.get("note", ""), updated=stamp())
    return ok(dict(notes=n["note"]), "Note saved")


# ---- notifications ---------------------------------------------------------------------------------
def my_notes(u):
    return sorted((n for n in S["notifications"].values() if n["userid"] == u["id"]), key=lambda n: int(n["id"]), reverse=True)


def h_getunreadnotificationscounter(p):
    u = auth(p)
    return ok(unreadNotificationCounter=str(sum(n["is_read"] == "0" for n in my_notes(u))))


def h_getnotifications(p):
    u = auth(p)
    return ok(paged([note_view(n, p.lang, u["user_type"]) for n in my_notes(u)], p))


def notes_from(p, u):
    ids = csv_ids(p.req("notificationid"))
    notes = [S["notifications"].get(i) for i in ids]
    if any(not n or n["userid"] != u["id"] for n in notes):
        raise Fail("Unknown notification.")
    return notes


def h_readnotifications(p):
    for n in notes_from(p, auth(p)):
        n["is_read"] = "1"
    return ok(message="Notifications read")


def h_deletenotifications(p):
    for n in notes_from(p, auth(p)):
        del S["notifications"][n["id"]]
    return ok(message="Notifications deleted")


# ---- contact the admin, delete the account ---------------------------------------------------------
def h_sendmailtoadmin(p):
    u = auth(p)
    kind, text = p.req("type"), p.req("message")
    if kind not in ("inquiry", "report"):
        raise Fail("type must be inquiry or report.")
    aid = p.get("appointment_id", "")
    if aid:
        my_apt(p, u, aid)
    elif kind == "report":
        raise Fail("Missing required field: appointment_id")
    S["outbox"].append(dict(kind=kind, to="admin", userid=u["id"], email=u["email"], appointment_id=aid,
                            message=text, sent=stamp()))
    return ok(message="Your message has been sent")


def h_deleteaccount(p):
    u = auth(p)
    if any(is_future(a) for a in S["appointments"].values() if u["id"] in (a["customer_id"], a["hairdresser_id"])):
        raise Fail("You still have appointments: cancel them or wait until they are done.")
    for table in ("addresses", "cards", "favorites"):
        for k in [k for k, v in S[table].items() if v.get("uid", v.get("userid")) == u["id"]]:
            del S[table][k]
    u.update(deleted="1", email="", token="", password="", device={}, contactno="", validated="0")
    return ok(message="Your account has been deleted")


# ---- the backend's dispatch table: /API/<name> -> handler ------------------------------------------
ROUTES = {n[2:]: f for n, f in list(globals().items()) if n.startswith("h_")}
ROUTES.update({
    "gethowyouknow": lambda p: listing("howyouknow", p, name="name"),
    "getCountryCodeList": lambda p: listing("countries", p, country_code="code", country_name="name"),
    "gethomelist": lambda p: listing("homes", p, name="name"),
    "getparkinglist": lambda p: listing("parkings", p, name="name"),
    "getpetlist": lambda p: listing("pets", p, name="name"),
    "getlanguages": lambda p: listing("languages", p, language_name="name", short_name="short"),
    "getCourses": lambda p: listing("courses", p, course_name="name"),
    "getExperiences": lambda p: listing("experiences", p, experiance="name"),
    "getdays": lambda p: listing("days", p, day_name="name"),
    "getallappointmentlist": h_getnotifications,  # the hairdresser's notification list
})


def backend(name, p):
    f = ROUTES.get(name) or {k.lower(): v for k, v in ROUTES.items()}.get(name.lower())
    if not f:
        return 404, {"status": "0", "message": "Unknown endpoint: /API/%s" % name}
    try:
        tick()
        return 200, f(p)
    except Fail as e:
        return 200, {"status": "0", "message": str(e), "result": {}}


# ----------------------------------------------------------------------------------------------
# Stripe stand-in (Host api.stripe.com)
# ----------------------------------------------------------------------------------------------
class StripeError(Exception):
    def __init__(self, http, message, type_="invalid_request_error", code=None, **extra):
        super().__init__(message)
        self.http = http
        self.body = {"error": dict({"type": type_, "message": message}, **({"code": code} if code else {}), **extra)}


def ts():
    return int(now().timestamp())


def sget(kind, oid):
    obj = S["stripe"][kind].get(oid)
    if not obj:
        raise StripeError(404, "No such %s: '%s'" % (kind.rstrip("s").replace("_", " "), oid), code="resource_missing",
                          param="id")
    return obj


def stripe_account_obj(acct, email, active=False):
    status = "active" if active else "inactive"
    return dict(id=acct, object="account", type="custom", country="CH", email=email, created=ts(),
                charges_enabled=active, payouts_enabled=active, details_submitted=active, default_currency="chf",
                capabilities=dict(card_payments=status, transfers=status), tos_acceptance={},
                external_accounts=dict(object="list", data=[], has_more=False, url="/v1/accounts/%s/external_accounts" % acct))


def luhn(number):
    digits = [int(d) for d in number][::-1]
    return sum(d if i % 2 == 0 else (d * 2 - 9 if d * 2 > 9 else d * 2) for i, d in enumerate(digits)) % 10 == 0


def card_from(p, prefix):
    """Validate card[...] parameters like Stripe does and return a card object."""
    number = re.sub(r"\D", "", p.get(prefix + "[number]", ""))
    month, year = int(num(p.get(prefix + "[exp_month]"), 0)), int(num(p.get(prefix + "[exp_year]"), 0))
    year = year + 2000 if year < 100 else year
    cvc = p.get(prefix + "[cvc]", "")
    if not (12 <= len(number) <= 19) or not luhn(number):
        raise StripeError(402, "Your card number is incorrect.", "card_error", "incorrect_number", param="number")
    if not 1 <= month <= 12:
        raise StripeError(402, "Your card's expiration month is invalid.", "card_error", "invalid_expiry_month")
    if (year, month) < (now().year, now().month):
        raise StripeError(402, "Your card's expiration year is invalid.", "card_error", "invalid_expiry_year")
    if cvc and not re.match(r"^\d{3,4}$", cvc):
        raise StripeError(402, "Your card's security code is invalid.", "card_error", "invalid_cvc")
    brand = "Visa" if number[0] == "4" else "MasterCard" if number[0] in "25" else \
        "American Express" if number[:2] in ("34", "37") else "Unknown"
    return dict(id=rand_id("card_"), object="card", brand=brand, last4=number[-4:], exp_month=month, exp_year=year,
                funding="credit", country="CH", cvc_check="pass" if cvc else None, customer=None,
                fingerprint=base64.b32encode(number.encode()).decode()[:16])


def stripe_new_intent(p, meta=None):
    amount = int(num(p.get("amount"), 0))
    if amount <= 0:
        raise StripeError(400, "Missing required param: amount.", param="amount")
    pid = rand_id("pi_", 24)
    pi = dict(id=pid, object="payment_intent", amount=amount, amount_received=0, currency=(p.get("currency") or "chf").lower(),
              status="requires_payment_method", client_secret="%s_secret_%s" % (pid, rand_id("", 24)),
              capture_method="automatic", confirmation_method="automatic", created=ts(), description=p.get("description"),
              livemode=False, payment_method=None, payment_method_types=["card"], last_payment_error=None,
              next_action=None, receipt_email=p.get("receipt_email") or None, setup_future_usage=None, shipping=None,
              canceled_at=None, cancellation_reason=None, transfer_group=p.get("transfer_group"),
              application_fee_amount=int(num(p.get("application_fee_amount"), 0)) or None,
              on_behalf_of=p.get("on_behalf_of"), metadata=meta or {},
              charges=dict(object="list", data=[], has_more=False, url="/v1/charges?payment_intent=" + pid))
    S["stripe"]["payment_intents"][pid] = pi
    return pi


def stripe_charge(amount, currency, pi=None, source=None, fee=None, transfer_group=None):
    """A charge that is paid only when a test said so (POST /_stub/stripe/paid)."""
    paid = bool(S["flags"]["stripe_paid"])
    cid = rand_id("ch_", 24)
    ch = dict(id=cid, object="charge", amount=amount, amount_captured=amount if paid else 0, amount_refunded=0,
              currency=currency, created=ts(), paid=paid, captured=paid, refunded=False,
              status="succeeded" if paid else "failed", payment_intent=pi, source=source,
              application_fee=rand_id("fee_", 24) if paid and fee else None, application_fee_amount=fee,
              failure_code=None if paid else "card_declined", failure_message=None if paid else "Your card was declined.",
              outcome=dict(network_status="approved_by_network" if paid else "declined_by_network",
                           type="authorized" if paid else "issuer_declined"),
              transfer_group=transfer_group, refunds=dict(object="list", data=[]))
    S["stripe"]["charges"][cid] = ch
    return ch


def st_customers(p, _):
    cid = rand_id("cus_")
    c = dict(id=cid, object="customer", created=ts(), email=p.get("email"), description=p.get("description"),
             livemode=False, default_source=None, sources=dict(object="list", data=[], has_more=False,
                                                                url="/v1/customers/%s/sources" % cid))
    S["stripe"]["customers"][cid] = c
    return c


def st_tokens(p, _):
    card = card_from(p, "card")
    tok = dict(id=rand_id("tok_", 24), object="token", card=card, client_ip="127.0.0.1", created=ts(), livemode=False,
               type="card", used=False)
    S["stripe"]["tokens"][tok["id"]] = tok
    return tok


def use_token(tid):
    tok = S["stripe"]["tokens"].get(tid or "")
    if not tok:
        raise StripeError(400, "No such token: '%s'" % tid, code="resource_missing", param="source")
    if tok["used"]:
        raise StripeError(400, "You cannot use a Stripe token more than once: %s." % tid, code="token_already_used")
    tok["used"] = True
    return dict(tok["card"])


def st_add_source(p, ids):
    cus = sget("customers", ids[0])
    card = use_token(p.get("source"))
    card["customer"] = cus["id"]
    S["stripe"]["cards"][card["id"]] = card
    cus["sources"]["data"].append(card)
    cus["default_source"] = cus["default_source"] or card["id"]
    return card


def st_payment_methods(p, _):
    card = card_from(p, "card")
    pm = dict(id=rand_id("pm_", 24), object="payment_method", type=p.get("type") or "card", created=ts(), livemode=False,
              customer=None, billing_details={}, card={k: card[k] for k in ("brand", "last4", "exp_month", "exp_year",
                                                                             "country", "funding")})
    S["stripe"]["payment_methods"][pm["id"]] = pm
    return pm


def st_new_intent(p, _):
    return stripe_new_intent(p, {k[9:-1]: v for k, v in p.items() if k.startswith("metadata[")})


def intent_for(p, pid):
    pi = sget("payment_intents", pid)
    if p.get("client_secret") and p["client_secret"] != pi["client_secret"]:
        raise StripeError(400, "The client_secret provided does not match this PaymentIntent.", param="client_secret")
    return pi


def st_get_intent(p, ids):
    return intent_for(p, ids[0])


def st_confirm(p, ids):
    pi = intent_for(p, ids[0])
    if pi["status"] not in ("requires_payment_method", "requires_confirmation"):
        raise StripeError(400, "This PaymentIntent's status is %s, it cannot be confirmed." % pi["status"],
                          code="payment_intent_unexpected_state")
    if p.get("payment_method"):
        pm = sget("payment_methods", p["payment_method"])
    elif p.get("payment_method_data[type]"):
        pm = st_payment_methods(P({k[len("payment_method_data["):].replace("]", "", 1): v for k, v in p.items()
                                   if k.startswith("payment_method_data[")}), None)
    else:
        raise StripeError(400, "You must provide a payment method to confirm this PaymentIntent.", param="payment_method")
    ch = stripe_charge(pi["amount"], pi["currency"], pi=pi["id"], fee=pi["application_fee_amount"],
                       transfer_group=pi["transfer_group"])
    ch["payment_method"] = pm["id"]
    pi["charges"]["data"].insert(0, ch)
    pi["payment_method"] = pm["id"]
    if ch["paid"]:
        pi.update(status="succeeded", amount_received=pi["amount"], last_payment_error=None)
    else:
        pi.update(status="requires_payment_method", payment_method=None, last_payment_error=dict(
            type="card_error", code="card_declined", decline_code="generic_decline", charge=ch["id"],
            message="Your card was declined.", payment_method=pm))
    return pi


def st_list_charges(p, _):
    chs = [c for c in S["stripe"]["charges"].values() if not p.get("payment_intent") or c["payment_intent"] == p["payment_intent"]]
    return dict(object="list", data=sorted(chs, key=lambda c: c["created"], reverse=True), has_more=False, url="/v1/charges")


def st_new_charge(p, _):
    amount = int(num(p.get("amount"), 0))
    if amount <= 0:
        raise StripeError(400, "Missing required param: amount.", param="amount")
    src = p.get("source") or p.get("customer")
    if not src:
        raise StripeError(400, "Must provide source or customer.", param="source")
    if src.startswith("tok_"):
        use_token(src)
    ch = stripe_charge(amount, (p.get("currency") or "chf").lower(), source=src,
                       fee=int(num(p.get("application_fee_amount"), 0)) or None, transfer_group=p.get("transfer_group"))
    if not ch["paid"]:
        raise StripeError(402, "Your card was declined.", "card_error", "card_declined", charge=ch["id"],
                          decline_code="generic_decline")
    return ch


def st_refunds(p, _):
    ch = sget("charges", p.get("charge", ""))
    if not ch["paid"]:
        raise StripeError(400, "Charge %s has not been paid, it cannot be refunded." % ch["id"], code="charge_not_paid")
    amount = int(num(p.get("amount"), ch["amount"] - ch["amount_refunded"]))
    if amount <= 0 or amount > ch["amount"] - ch["amount_refunded"]:
        raise StripeError(400, "Refund amount is greater than the unrefunded amount on the charge.",
                          code="amount_too_large", param="amount")
    rf = dict(id=rand_id("re_", 24), object="refund", amount=amount, charge=ch["id"], currency=ch["currency"],
              created=ts(), status="succeeded", refund_application_fee=p.get("refund_application_fee") == "true")
    S["stripe"]["refunds"][rf["id"]] = rf
    ch["amount_refunded"] += amount
    ch["refunded"] = ch["amount_refunded"] >= ch["amount"]
    ch["refunds"]["data"].append(rf)
    return rf


def st_new_account(p, _):
    acct = stripe_account_obj(rand_id("acct_", 16), p.get("email"))
    acct.update(type=p.get("type") or "custom", country=p.get("country") or "CH", business_type=p.get("business_type"))
    S["stripe"]["accounts"][acct["id"]] = acct
    return acct


def st_account(p, ids):
    acct = sget("accounts", ids[0])
    if p.get("tos_acceptance[date]"):
        acct["tos_acceptance"] = dict(date=int(num(p["tos_acceptance[date]"])), ip=p.get("tos_acceptance[ip]"))
    return acct


def st_capability(p, ids):
    acct = sget("accounts", ids[0])
    if p.get("requested") == "true":
        acct["capabilities"][ids[1]] = "active"
        acct["charges_enabled"] = True
    return dict(id=ids[1], object="capability", account=acct["id"], requested=acct["capabilities"].get(ids[1]) == "active",
                status=acct["capabilities"].get(ids[1], "inactive"))


def st_person(p, ids):
    sget("accounts", ids[0])
    person = S["stripe"]["persons"].setdefault(ids[1], dict(id=ids[1], object="person", account=ids[0],
                                                             verification=dict(status="pending", document={})))
    for k, v in p.items():
        if k.startswith("verification["):
            person["verification"]["document"][k] = v
    return person


def st_add_external(p, ids):
    acct = sget("accounts", ids[0])
    card = use_token(p.get("external_account"))
    card.update(account=acct["id"], default_for_currency=p.get("default_for_currency") == "true")
    acct["external_accounts"]["data"].append(card)
    return card


def st_del_external(p, ids):
    # Stripe answers 404 for an unknown account or card; the app sends its own card id here and only goes on to
    # /API/deletecard after a 2xx, so this delete is idempotent.
    acct = S["stripe"]["accounts"].get(ids[0])
    if acct:
        acct["external_accounts"]["data"] = [c for c in acct["external_accounts"]["data"] if c["id"] != ids[1]]
    return dict(id=ids[1], object="card", deleted=True)


def st_transfers(p, _):
    dest = sget("accounts", p.get("destination", ""))
    amount = int(num(p.get("amount"), 0))
    if amount <= 0:
        raise StripeError(400, "Missing required param: amount.", param="amount")
    tr_ = dict(id=rand_id("tr_", 24), object="transfer", amount=amount, currency=(p.get("currency") or "chf").lower(),
               destination=dest["id"], transfer_group=p.get("transfer_group"), created=ts(), reversed=False)
    S["stripe"]["transfers"][tr_["id"]] = tr_
    return tr_


STRIPE_ROUTES = [  # (method, path pattern after /v1/, handler); {} matches one path segment
    ("POST", "customers", st_customers), ("POST", "customers/{}/sources", st_add_source), ("POST", "tokens", st_tokens),
    ("POST", "payment_methods", st_payment_methods), ("POST", "payment_intents", st_new_intent),
    ("GET", "payment_intents/{}", st_get_intent), ("POST", "payment_intents/{}/confirm", st_confirm),
    ("GET", "charges", st_list_charges), ("POST", "charges", st_new_charge), ("POST", "refunds", st_refunds),
    ("POST", "accounts", st_new_account), ("POST", "accounts/{}", st_account),
    ("POST", "accounts/{}/capabilities/{}", st_capability), ("GET", "accounts/{}/capabilities/{}", st_capability),
    ("POST", "accounts/{}/persons/{}", st_person),
    ("POST", "accounts/{}/external_accounts", st_add_external),
    ("DELETE", "accounts/{}/external_accounts/{}", st_del_external), ("POST", "transfers", st_transfers),
]


def stripe(method, path, p, headers):
    if not (headers.get("Authorization") or "").strip():
        return 401, {"error": {"type": "invalid_request_error", "message": "You did not provide an API key."}}
    parts = [x for x in path.split("/") if x]
    if parts[:1] != ["v1"]:
        return 404, {"error": {"type": "invalid_request_error", "message": "Unrecognized request URL (%s)." % path}}
    parts = parts[1:]
    for m, pattern, f in STRIPE_ROUTES:
        pat = pattern.split("/")
        if m == method and len(pat) == len(parts) and all(a == "{}" or a == b for a, b in zip(pat, parts)):
            try:
                return 200, f(p, [b for a, b in zip(pat, parts) if a == "{}"])
            except StripeError as e:
                return e.http, e.body
    return 404, {"error": {"type": "invalid_request_error", "message": "Unrecognized request URL (%s: %s)." % (method, path)}}


# ----------------------------------------------------------------------------------------------
# Twilio Verify stand-in (Host verify.twilio.com) and the old msg91 OTP API (Host api.msg91.com)
# ----------------------------------------------------------------------------------------------
def send_code(to, via):
    code = "%04d" % random.randint(0, 9999)  # the app's code screen has 4 boxes
    S["sms"][to] = dict(code=code, status="pending", sent=stamp(), via=via)
    log("SMS to %s: code %s" % (to, code))
    return code


def twilio(method, path, p, headers):
    m = re.match(r"^/v2/Services/([^/]+)/(Verifications|VerificationCheck)$", path)
    if not (headers.get("Authorization") or "").startswith("Basic "):
        return 401, {"code": 20003, "message": "Authenticate", "status": 401}
    if not m or method != "POST":
        return 404, {"code": 20404, "message": "The requested resource %s was not found" % path, "status": 404}
    service, kind = m.groups()
    if not p.get("To"):
        return 400, {"code": 60200, "message": "Invalid parameter `To`: ", "status": 400}
    to = phone(p["To"])
    base = dict(sid=rand_id("VE", 32), service_sid=service, account_sid="AC" + "0" * 32, to=to, channel="sms",
                date_created=stamp(), date_updated=stamp())
    if kind == "Verifications":
        send_code(to, "twilio")
        return 201, dict(base, status="pending", valid=False, lookup={}, url="https://verify.twilio.com" + path)
    v = S["sms"].get(to)
    if not v:
        return 404, {"code": 20404, "message": "The requested resource %s was not found" % path, "status": 404}
    if p.get("Code") == v["code"]:
        v["status"] = "approved"
    return 200, dict(base, status=v["status"], valid=v["status"] == "approved")


def msg91(method, path, p, headers):
    to = phone(p.get("mobile", ""))
    if path.rstrip("/") == "/api/v5/otp":
        send_code(to, "msg91")
        return 200, {"request_id": rand_id("", 24), "type": "success"}
    if path.rstrip("/") == "/api/v5/otp/verify":
        v = S["sms"].get(to)
        if v and p.get("otp") == v["code"]:
            v["status"] = "approved"
            return 200, {"message": "OTP verified success", "type": "success"}
        return 200, {"message": "OTP not match", "type": "error"}
    return 404, {"message": "Not found", "type": "error"}


# ----------------------------------------------------------------------------------------------
# test hooks (only tests call these)
# ----------------------------------------------------------------------------------------------
def truthy(v):
    return str(v).strip().lower() in ("1", "true", "yes", "on")


def hook(method, path, p):
    global S
    name = path[len("/_stub/"):].strip("/")
    if name == "state" and method == "GET":
        dump = copy.deepcopy(S)
        dump["uploads"] = {k: "%d bytes" % (len(v) * 3 // 4) for k, v in S["uploads"].items()}
        return 200, dump
    if name == "sms" and method == "GET":
        v = S["sms"].get(phone(p.get("to", "")))
        return (200, {"code": v["code"], "to": phone(p["to"])}) if v else (404, {"code": "", "message": "no code sent"})
    if method != "POST":
        return 404, {"ok": False, "message": "unknown hook"}
    if name == "reset":
        S = fresh_state()
        return 200, {"ok": True}
    if name == "stripe/paid":
        S["flags"]["stripe_paid"] = truthy(p.get("paid", "1"))
        return 200, {"ok": True, "paid": S["flags"]["stripe_paid"]}
    if name == "clock":  # body now=yyyy-MM-dd HH:mm: the stand-in's time from then on (empty: the real time)
        to = dt.datetime.strptime(p["now"], "%Y-%m-%d %H:%M") if p.get("now") else dt.datetime.now()
        S["flags"]["clock"] = (to - dt.datetime.now()).total_seconds()
        return 200, {"ok": True, "now": stamp()}
    if name == "version":
        C["settings"]["latest_app_version"] = p["latest"]
        return 200, {"ok": True, "latest": p["latest"]}
    if name in ("token", "logout_flag"):
        u = by_email(p.get("email"))
        if not u:
            return 404, {"ok": False, "message": "unknown e-mail"}
        if name == "token":
            u["token"] = p.get("token") or secrets.token_hex(16)
        else:
            u["logout_flag"] = truthy(p.get("logout", "true"))
        return 200, {"ok": True, "userid": u["id"], "token": u["token"], "logout": u["logout_flag"]}
    if name == "old_user":  # body email=..&old=1|0: an account from the old app, which must change its password
        u = by_email(p.get("email"))
        if not u:
            return 404, {"ok": False, "message": "unknown e-mail"}
        u["is_old_user"] = "1" if truthy(p.get("old", "1")) else "0"
        return 200, {"ok": True, "userid": u["id"], "is_old_user": u["is_old_user"]}
    return 404, {"ok": False, "message": "unknown hook"}


# ----------------------------------------------------------------------------------------------
# HTTP(S) server
# ----------------------------------------------------------------------------------------------
def decode(raw):
    try:
        return raw.decode("utf-8")
    except UnicodeDecodeError:
        return raw.decode("latin-1")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "MyriamStandIn/1.0"
    disable_nagle_algorithm = True  # no delayed-ACK wait on the small writes of a TLS handshake

    def setup(self):
        if isinstance(self.request, ssl.SSLSocket):
            self.request.settimeout(30)
            self.request.do_handshake()
        super().setup()

    def parse_request(self):
        # The app builds URLs by concatenation, so a query may hold raw spaces: keep them in the path.
        parts = str(self.raw_requestline, "iso-8859-1").rstrip("\r\n").split(" ")
        if len(parts) > 3 and parts[-1].startswith("HTTP/"):
            self.raw_requestline = (" ".join([parts[0], "%20".join(parts[1:-1]), parts[-1]]) + "\r\n").encode("iso-8859-1")
        return super().parse_request()

    def params(self):
        url = urllib.parse.urlsplit(self.path)
        p = P(urllib.parse.parse_qsl(decode(url.query.encode("iso-8859-1")), keep_blank_values=True))
        p.files = {}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                body += self.rfile.read(size)
                self.rfile.readline()
                if not size:
                    break
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/form-data"):
            msg_ = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg_.iter_parts():
                field, payload = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
                if part.get_filename():
                    p.files[field] = (part.get_filename(), payload, part.get_content_type())
                else:
                    p[field] = decode(payload)
        elif body:
            p.update(urllib.parse.parse_qsl(decode(body), keep_blank_values=True))
        return url.path, p

    def handle_any(self):
        try:
            self.route()
        except Exception as e:  # a bug in the stand-in: answer instead of leaving the app waiting
            import traceback
            traceback.print_exc()
            self.reply(500, json.dumps({"status": "0", "message": "stand-in error: %r" % e}).encode(), "application/json")

    def route(self):
        path, p = self.params()
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        with LOCK:
            if host == "api.stripe.com":
                code, body = stripe(self.command, path, p, self.headers)
            elif host == "verify.twilio.com":
                code, body = twilio(self.command, path, p, self.headers)
            elif host == "api.msg91.com":
                code, body = msg91(self.command, path, p, self.headers)
            elif host == "m.stripe.com":  # the SDK's fraud-detection ids
                code, body = 200, dict(guid=rand_id("", 32), muid=rand_id("", 32), sid=rand_id("", 32))
            elif host.endswith("stripe.com"):  # analytics
                code, body = 200, {}
            elif path.startswith("/_stub/"):
                code, body = hook(self.command, path, p)
            elif path.startswith("/uploads/"):
                data = S["uploads"].get(os.path.basename(path))
                return self.reply(200, base64.b64decode(data), "image/jpeg") if data else \
                    self.reply(404, b"not found", "text/plain")
            elif re.match(r"^/+api/", path, re.I):
                code, body = backend(re.sub(r"^/+api/+", "", path, flags=re.I).strip("/"), p) \
                    if isinstance(self.connection, ssl.SSLSocket) else (403, {"status": "0", "message": "The API answers over https only"})
            else:
                code, body = 404, {"status": "0", "message": "Not found: %s" % path}
        self.reply(code, json.dumps(body, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    do_GET = do_POST = do_DELETE = do_PUT = handle_any

    def reply(self, code, data, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        log("%s %s" % (self.headers.get("Host", "-") if hasattr(self, "headers") and self.headers else "-", fmt % args))


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        log("connection error from %s: %s" % (client_address[0], sys.exc_info()[1]))


def main():
    global ARGS, S
    ap = argparse.ArgumentParser(description="Myriam backend + Stripe + Twilio stand-in")
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--http-port", type=int, default=80)
    ap.add_argument("--https-port", type=int, default=443, help="0 to serve http only (the API then answers 403)")
    ap.add_argument("--data", default=os.path.join(HERE, "backend-data.json"))
    ap.add_argument("--cert", default=os.path.join(HERE, "tls", "cert.pem"))
    ap.add_argument("--key", default=os.path.join(HERE, "tls", "key.pem"))
    ARGS = ap.parse_args()
    S = fresh_state()
    servers = [Server((ARGS.bind, ARGS.http_port), Handler)]
    if ARGS.https_port:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(ARGS.cert, ARGS.key)
        https = Server((ARGS.bind, ARGS.https_port), Handler)
        https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
        servers.append(https)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    log("Myriam stand-in listening on %s: http %d%s" % (ARGS.bind, ARGS.http_port,
                                                        ", https %d" % ARGS.https_port if ARGS.https_port else ""))
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
