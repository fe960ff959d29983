// Hands invoice PDFs to the app (WebBridge.onPdfDownloadDirect(base64, fileName)) instead of
// letting the web view download them. Covers links to Blobs made by URL.createObjectURL (and
// window.open of such a URL), data:application/pdf links, and http(s) links that carry a download
// attribute or point at a .pdf. The file name comes from window.__invoiceTitle.
// Listens on window in the capture phase, so it runs before click_interceptor.js.
(function () {
  if (window.__invoiceInterceptorInstalled) return;
  window.__invoiceInterceptorInstalled = true;

  var blobs = {}; // object URL -> Blob

  function fileName() {
    var name = String(window.__invoiceTitle || '')
      .replace(/[\\\/:*?"<>|\u0000-\u001f]+/g, '_')
      .replace(/^[\s.]+|\s+$/g, '');
    if (!name) name = 'Factura';
    return /\.pdf$/i.test(name) ? name : name + '.pdf';
  }

  function isPdfName(text) {
    return /\.pdf($|[?#])/i.test(text || '');
  }

  function send(base64, name) {
    if (base64 && window.AndroidApp) window.AndroidApp.onPdfDownloadDirect(base64, name);
  }

  function sendBlob(blob, name) {
    var reader = new FileReader();
    reader.onload = function () {
      var dataUrl = String(reader.result);
      send(dataUrl.slice(dataUrl.indexOf(',') + 1), name);
    };
    reader.readAsDataURL(blob);
  }

  function sendBuffer(buffer, name) {
    var bytes = new Uint8Array(buffer);
    var binary = '';
    for (var i = 0; i < bytes.length; i += 0x8000) {
      binary += String.fromCharCode.apply(null, bytes.subarray(i, i + 0x8000));
    }
    send(btoa(binary), name);
  }

  // Fetches the link with the page's cookies; a response that is no PDF goes to the app as a link.
  function sendUrl(url, nameHint) {
    var name = fileName();
    var xhr = new XMLHttpRequest();
    xhr.open('GET', url);
    xhr.responseType = 'arraybuffer';
    xhr.withCredentials = true;
    xhr.onload = function () {
      var type = xhr.getResponseHeader('Content-Type') || '';
      if (xhr.status >= 200 && xhr.status < 300 && (/pdf/i.test(type) || isPdfName(nameHint))) {
        sendBuffer(xhr.response, name);
      } else if (window.AndroidApp) {
        window.AndroidApp.onLinkClicked(url);
      }
    };
    xhr.onerror = function () {
      if (window.AndroidApp) window.AndroidApp.onLinkClicked(url);
    };
    xhr.send();
  }

  function pdfBlob(url, downloadName) {
    var blob = blobs[url];
    return blob && (/pdf/i.test(blob.type) || isPdfName(downloadName)) ? blob : null;
  }

  if (window.URL && typeof URL.createObjectURL === 'function') {
    var createObjectURL = URL.createObjectURL;
    URL.createObjectURL = function (object) {
      var url = createObjectURL.apply(this, arguments);
      if (typeof Blob !== 'undefined' && object instanceof Blob) blobs[url] = object;
      return url;
    };
  }

  if (typeof window.open === 'function') {
    var open = window.open;
    window.open = function (url) {
      var blob = pdfBlob(String(url), '');
      if (blob) {
        sendBlob(blob, fileName());
        return null;
      }
      return open.apply(this, arguments);
    };
  }

  window.addEventListener('click', function (event) {
    if (event.defaultPrevented || !window.AndroidApp) return;
    var target = event.target;
    var link = target && target.closest ? target.closest('a[href]') : null;
    if (!link) return;
    var url = link.href;
    var download = link.getAttribute('download');
    var blob = pdfBlob(url, download);
    if (blob) {
      event.preventDefault();
      sendBlob(blob, fileName());
    } else if (/^data:application\/pdf[^,]*;base64,/i.test(url)) {
      event.preventDefault();
      send(url.slice(url.indexOf(',') + 1), fileName());
    } else if (/^https?:/i.test(url) && (download !== null || isPdfName(url))) {
      event.preventDefault();
      sendUrl(url, download || url);
    }
  }, true);
})();
