"""Stand-in for the library's back end: python3 stubs/backend.py [port] serves POST /searchText."""
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

FEATURES = {"pay bill": ("app://bills/pay", "screen"), "support": ("https://example.com/support", "web")}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        req = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        text = req.get("searchText", "")
        if text.lower() not in FEATURES:
            code, body = 404, {"statusCode": 404, "message": "No feature named '%s'" % text}
        else:
            url, kind = FEATURES[text.lower()]
            data = {"url": url, "transcription": text, "state": req.get("state"), "type": kind}
            code, body = 200, {"statusCode": 200, "data": data, "message": "Success", "command": "open"}
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
