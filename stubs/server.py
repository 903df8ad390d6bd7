#!/usr/bin/env python3
"""Stand-in for the app's servers, for tests and local runs. Python 3 standard library only.

Replaces: the activation service (service.example: register, restore, login), the catalogue
server, the watch-party server (party.example), the crash-report server (reports.example) and
the update service (service.example: update description and APK).

Run: python3 stubs/server.py PORT   (PORT 0 picks a free port). The first line on stdout is
"listening on http://127.0.0.1:PORT"; it then serves until killed. It binds 127.0.0.1 only.
Requests are routed by path only, so the app may send every *.example request here as is.
POSTs are forms; replies are JSON. Data comes from stubs/catalog.json, stubs/posters/*.png and
stubs/update.apk.

Paths (POST unless marked GET):
  /api/register.php, /api/restore.php, /api/login.php   licence: always success 0 and a msg
  /api/vod_categories.php      token              -> [{catId, catName}]
  /api/series_categories.php   token              -> [{catId, catName}]
  /api/vods.php                token, catid       -> [{vodId, vodName, vodImg, vodUrl}]
  /api/series.php              token, catid       -> [{serieId, serieName, serieImg}]
  /api/vod_info.php            token, vodid       -> {plot, genre, releaseDate, duration, rating, vodImg}
  /api/series_info.php         token, serieid     -> {serieId, name, seasons: [{season, episodes:
                                                     [{episode_num, title, url, image}]}]}
  (catalogue calls need a non-empty token, any value)
  /party.php                   action=create|state|push|leave (see party())
  /crash.php                   stbid, model, v, sdk, tv, trace -> 200 {success}; GET -> all reports
  GET /api/update.php          -> {code, name, apkUrl, notes, force, popup, sha256}
  GET /downloads/eldano-NAME.apk, GET /posters/NAME.png
  GET /movie/USER/PASS/ID.wav, GET /series/USER/PASS/ID.wav   a 12 s quiet tone (Range supported)

A test's LoginLinks, with BASE = http://127.0.0.1:PORT, in constructor order: token (any
non-empty string), BASE/api/vod_categories.php, BASE/api/vods.php, BASE/api/vod_info.php,
BASE/api/series_categories.php, BASE/api/series.php, BASE/api/series_info.php.
"""
import hashlib
import io
import json
import math
import os
import re
import secrets
import struct
import sys
import threading
import time
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
    CATALOG = json.load(f)
with open(os.path.join(HERE, "update.apk"), "rb") as f:
    APK = f.read()
APK_SHA256 = hashlib.sha256(APK).hexdigest()
APK_PATH = "/downloads/eldano-%s.apk" % CATALOG["update"]["name"]

MOVIES = {m["id"]: m for m in CATALOG["movies"]}
SERIES = {s["id"]: s for s in CATALOG["series"]}

lock = threading.Lock()
rooms = {}    # room code -> dict(key, t, i, n, p, u, l, pos, playing, at, members=set of stbid)
crashes = []  # every crash report received, oldest first
tones = {}    # stream id -> WAV bytes


def now_ms():
    return int(time.time() * 1000)


def episode_id(serie_id, season, number):
    return "%s%02d%02d" % (serie_id, season, number)


def episode_ids():
    for s in CATALOG["series"]:
        for season, count in enumerate(s["seasons"], 1):
            for number in range(1, count + 1):
                yield episode_id(s["id"], season, number)


EPISODES = set(episode_ids())


def tone(stream_id):
    """A mono 16-bit PCM WAV, 8 kHz, 12 s, quiet sine whose pitch depends on the id."""
    with lock:
        if stream_id in tones:
            return tones[stream_id]
    rate, freq = 8000, 330 + (int(stream_id) % 7) * 40
    frames = b"".join(struct.pack("<h", int(3000 * math.sin(2 * math.pi * freq * n / rate)))
                      for n in range(rate * 12))
    buf = io.BytesIO()
    with wave.open(buf, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(frames)
    with lock:
        tones[stream_id] = buf.getvalue()
    return tones[stream_id]


class Handler(BaseHTTPRequestHandler):
    server_version = "StandIn/1.0"

    def log_message(self, *args):
        pass  # quiet: a test need not drain stderr

    def base(self):
        return "http://" + self.headers.get("Host", "127.0.0.1:%d" % self.server.server_port)

    def poster(self, name):
        return "%s/posters/%s.png" % (self.base(), name)

    def stream(self, kind, stream_id):
        return "%s/%s/%s/%s/%s.wav" % (self.base(), kind, CATALOG["streamUser"],
                                       CATALOG["streamPass"], stream_id)

    def send(self, code, body, ctype="application/json; charset=utf-8", extra=None, head=False):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if not head:
            self.wfile.write(body)

    def form(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        fields = dict(parse_qsl(urlsplit(self.path).query, keep_blank_values=True))
        fields.update(parse_qsl(raw, keep_blank_values=True))
        return fields

    # ---- GET: update, APK, posters, streams, crash reports ----
    def do_HEAD(self):
        self.do_GET(head=True)

    def do_GET(self, head=False):
        path = urlsplit(self.path).path
        if path == "/api/update.php":
            u = CATALOG["update"]
            return self.send(200, {"code": u["code"], "name": u["name"],
                                   "apkUrl": "https://service.example" + APK_PATH,
                                   "notes": u["notes"], "force": u["force"], "popup": u["popup"],
                                   "sha256": APK_SHA256}, head=head)
        if path == APK_PATH:
            return self.send(200, APK, "application/vnd.android.package-archive", head=head)
        if path == "/crash.php":
            with lock:
                return self.send(200, list(crashes), head=head)
        m = re.fullmatch(r"/posters/([a-z]+)\.png", path)
        if m and os.path.isfile(os.path.join(HERE, "posters", m.group(1) + ".png")):
            with open(os.path.join(HERE, "posters", m.group(1) + ".png"), "rb") as f:
                return self.send(200, f.read(), "image/png", head=head)
        m = re.fullmatch(r"/(movie|series)/[^/]+/[^/]+/(\d+)\.wav", path)
        if m and m.group(2) in (MOVIES if m.group(1) == "movie" else EPISODES):
            return self.send_wav(tone(m.group(2)), head)
        self.send(404, {"success": 0, "msg": "Not found"}, head=head)

    def send_wav(self, data, head):
        extra = {"Accept-Ranges": "bytes"}
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range", "").strip())
        if not m or m.group(0) == "bytes=-":
            return self.send(200, data, "audio/wav", extra, head)
        if m.group(1):
            start = int(m.group(1))
            end = min(int(m.group(2)), len(data) - 1) if m.group(2) else len(data) - 1
        else:  # suffix range: the last N bytes
            start, end = max(len(data) - int(m.group(2)), 0), len(data) - 1
        if start >= len(data) or start > end:
            extra["Content-Range"] = "bytes */%d" % len(data)
            return self.send(416, b"", "audio/wav", extra, head)
        extra["Content-Range"] = "bytes %d-%d/%d" % (start, end, len(data))
        self.send(206, data[start:end + 1], "audio/wav", extra, head)

    # ---- POST: licence, catalogue, party, crash ----
    def do_POST(self):
        path, f = urlsplit(self.path).path, self.form()
        if path in ("/api/register.php", "/api/restore.php", "/api/login.php"):
            # The licence check stays in force: this stand-in never activates anything.
            return self.send(200, {"success": 0, "msg": "التفعيل موش متوفّر في السرفور هذا. الكود ما تقبلش."})
        if path == "/party.php":
            return self.send(200, self.party(f))
        if path == "/crash.php":
            report = {k: f.get(k, "") for k in ("stbid", "model", "v", "sdk", "tv", "trace")}
            report["at"] = now_ms()
            with lock:
                crashes.append(report)
            return self.send(200, {"success": 1})
        if path in CATALOGUE:
            if not f.get("token"):
                return self.send(401, {"success": 0, "msg": "token manquant"})
            return self.send(200, CATALOGUE[path](self, f))
        self.send(404, {"success": 0, "msg": "Not found"})

    def vod_categories(self, f):
        return CATALOG["vodCategories"]

    def series_categories(self, f):
        return CATALOG["seriesCategories"]

    def vods(self, f):
        return [{"vodId": m["id"], "vodName": m["name"], "vodImg": self.poster(m["poster"]),
                 "vodUrl": self.stream("movie", m["id"])}
                for m in CATALOG["movies"] if f.get("catid") in m["cats"]]

    def series(self, f):
        return [{"serieId": s["id"], "serieName": s["name"], "serieImg": self.poster(s["poster"])}
                for s in CATALOG["series"] if f.get("catid") in s["cats"]]

    def vod_info(self, f):
        m = MOVIES.get(f.get("vodid"))
        if not m:
            return {"success": 0, "msg": "film introuvable"}
        return {"plot": m["plot"], "genre": m["genre"], "releaseDate": m["year"],
                "duration": m["duration"], "rating": m["rating"], "vodImg": self.poster(m["poster"])}

    def series_info(self, f):
        s = SERIES.get(f.get("serieid"))
        if not s:
            return {"success": 0, "msg": "série introuvable"}
        seasons = [{"season": season, "episodes": [
            {"episode_num": n, "title": "%s - الموسم %d الحلقة %d" % (s["name"], season, n),
             "url": self.stream("series", episode_id(s["id"], season, n)),
             "image": self.poster(s["poster"])} for n in range(1, count + 1)]}
            for season, count in enumerate(s["seasons"], 1)]
        return {"serieId": s["id"], "name": s["name"], "seasons": seasons}

    # ---- watch party ----
    def party(self, f):
        action, code, stbid = f.get("action"), f.get("room", ""), f.get("stbid", "")
        with lock:
            if action == "create":
                code = "%06d" % secrets.randbelow(1000000)
                while code in rooms:
                    code = "%06d" % secrets.randbelow(1000000)
                room = {k: f.get(k, "") for k in ("t", "i", "n", "p", "u", "l")}
                room.update(key=secrets.token_hex(16), pos=0, playing="0", at=now_ms(),
                            members={stbid} if stbid else set())
                rooms[code] = room
                return {"success": "1", "room": code, "key": room["key"]}
            room = rooms.get(code)
            if room is None:
                return {"success": "0", "msg": "ما لقيناش سهرية بالكود هذا."}
            if action == "state":
                if stbid:
                    room["members"].add(stbid)
                reply = {k: room[k] for k in ("t", "i", "n", "p", "u", "l", "pos", "playing", "at")}
                reply.update(success="1", now=now_ms(), members=len(room["members"]))
                return reply
            if action == "push":
                if not secrets.compare_digest(f.get("key", ""), room["key"]):
                    return {"success": "0", "msg": "مفتاح السهرية موش صحيح."}
                try:
                    room["pos"] = max(int(f.get("pos", "0")), 0)
                except ValueError:
                    return {"success": "0", "msg": "pos غالط."}
                room["playing"] = "1" if f.get("playing") == "1" else "0"
                room["at"] = now_ms()
                for k in ("u", "l"):
                    if f.get(k):
                        room[k] = f[k]
                return {"success": "1", "members": len(room["members"])}
            if action == "leave":
                room["members"].discard(stbid)
                if not room["members"]:
                    del rooms[code]  # the last one out ends the party
                return {"success": "1", "members": len(room["members"])}
            return {"success": "0", "msg": "action inconnue"}


CATALOGUE = {
    "/api/vod_categories.php": Handler.vod_categories,
    "/api/series_categories.php": Handler.series_categories,
    "/api/vods.php": Handler.vods,
    "/api/series.php": Handler.series,
    "/api/vod_info.php": Handler.vod_info,
    "/api/series_info.php": Handler.series_info,
}


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("listening on http://127.0.0.1:%d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
