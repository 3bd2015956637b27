#!/usr/bin/env python3
"""Stand-in for the card server, which can't be had here. On 127.0.0.1:8765 (or the port given)
it answers GET /card?...&sign=MODULE with that module's cards from cards.json beside it, or with
the error form {"ErrorText": ...} for a module it doesn't hold."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs


class CardApi(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/card":
            return self.send_error(404)
        sign = parse_qs(url.query).get("sign", [""])[0]
        with open(os.path.join(os.path.dirname(__file__), "cards.json"), encoding="utf-8") as f:
            modules = json.load(f)
        body = json.dumps(modules.get(sign, {"ErrorText": "no module " + sign})).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", int((sys.argv + ["8765"])[1])), CardApi).serve_forever()
