// The scripts that WebViewJsInjector injects (src/main/assets/js), run in jsdom in the same order,
// with a recording AndroidApp in place of WebBridge.
const { test } = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const http = require('node:http');
const path = require('node:path');
const { JSDOM } = require('jsdom');

const js = (name) => fs.readFileSync(path.join(__dirname, '../../main/assets/js', name), 'utf8');
const SCRIPTS = ['click_interceptor.js', 'invoice_interceptor.js', 'cookiebot.js'].map(js);

function page(html, { url = 'https://selfcare.carrier.example/', before } = {}) {
  const dom = new JSDOM(`<body>${html}</body>`, { url, runScripts: 'outside-only' });
  const w = dom.window;
  const calls = [];
  w.AndroidApp = {
    onLinkClicked: (u) => calls.push(['link', u]),
    onPdfDownloadDirect: (b64, name) => calls.push(['pdf', b64, name]),
    onCookiebotConsentResult: (json) => calls.push(['consent', json]),
  };
  if (before) before(w);
  w.eval("window.__invoiceTitle='Factura';");
  SCRIPTS.forEach((s) => w.eval(s));
  const click = (sel) => !w.document.querySelector(sel).dispatchEvent(
    new w.MouseEvent('click', { bubbles: true, cancelable: true }));
  return { w, calls, click };
}

const until = async (cond) => {
  for (let i = 0; i < 200 && !cond(); i++) await new Promise((r) => setTimeout(r, 10));
};

test('a link click hands the absolute address to the app; "#" and javascript: stay with the page', () => {
  const { calls, click } = page('<a id="a" href="/facturas"><span id="s">Ver</span></a>'
    + '<a id="h" href="#top">top</a><a id="j" href="javascript:void(0)">js</a>');
  assert.strictEqual(click('#s'), true);
  assert.strictEqual(click('#h'), false);
  assert.strictEqual(click('#j'), false);
  assert.deepStrictEqual(calls, [['link', 'https://selfcare.carrier.example/facturas']]);
});

test('an invoice as a Blob, window.open of it or a data: link goes to the app as base64 and a file name', async () => {
  let blob;
  const { w, calls, click } = page('<a id="d" href="data:application/pdf;base64,JVBERi0x">pdf</a>', {
    before: (w) => { w.URL.createObjectURL = () => 'blob:https://selfcare.carrier.example/1'; },
  });
  w.eval("window.__invoiceTitle='Factura 03/2024';");
  assert.strictEqual(click('#d'), true);
  blob = new w.Blob(['%PDF-1'], { type: 'application/pdf' });
  const a = w.document.createElement('a');
  a.id = 'b';
  a.href = w.URL.createObjectURL(blob);
  w.document.body.appendChild(a);
  assert.strictEqual(click('#b'), true);
  assert.strictEqual(w.open(a.href), null);
  await until(() => calls.length === 3);
  assert.deepStrictEqual(calls, [
    ['pdf', 'JVBERi0x', 'Factura 03_2024.pdf'],
    ['pdf', 'JVBERi0x', 'Factura 03_2024.pdf'],
    ['pdf', 'JVBERi0x', 'Factura 03_2024.pdf'],
  ]);
});

test('an http(s) invoice link is fetched: a PDF goes to the app as bytes, anything else as a link', async (t) => {
  const server = http.createServer((req, res) => {
    const pdf = req.url === '/f.pdf';
    res.writeHead(200, { 'Content-Type': pdf ? 'application/pdf' : 'text/html' });
    res.end(pdf ? Buffer.from([0x25, 0x50, 0x44, 0x46, 0xff, 0x00]) : '<html></html>');
  });
  await new Promise((r) => server.listen(0, '127.0.0.1', r));
  t.after(() => server.close());
  const base = `http://127.0.0.1:${server.address().port}/`;
  const { calls, click } = page('<a id="p" href="/f.pdf">f</a><a id="x" href="/x" download>x</a>'
    + '<a id="o" href="/other">o</a>', { url: base });
  assert.strictEqual(click('#p'), true);
  await until(() => calls.length === 1);
  assert.strictEqual(click('#x'), true);
  await until(() => calls.length === 2);
  assert.strictEqual(click('#o'), true);
  assert.deepStrictEqual(calls, [
    ['pdf', Buffer.from([0x25, 0x50, 0x44, 0x46, 0xff, 0x00]).toString('base64'), 'Factura.pdf'],
    ['link', base + 'x'],
    ['link', base + 'other'],
  ]);
});

test('the cookie banner answer reaches the app as JSON on accept, on decline and when given before', () => {
  const { w, calls } = page('', {
    before: (w) => { w.Cookiebot = { hasResponse: true, consent: { marketing: false, statistics: true } }; },
  });
  w.Cookiebot.consent = { marketing: true, statistics: true };
  w.dispatchEvent(new w.Event('CookiebotOnAccept'));
  w.Cookiebot.consent = { marketing: false, statistics: false };
  w.dispatchEvent(new w.Event('CookiebotOnDecline'));
  assert.deepStrictEqual(calls.map((c) => JSON.parse(c[1])), [
    { marketing: false, statistics: true },
    { marketing: true, statistics: true },
    { marketing: false, statistics: false },
  ]);
});
