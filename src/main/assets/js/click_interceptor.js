// Hands link clicks to the app (WebBridge.onLinkClicked), which decides where they open.
// In-page "#..." links and javascript: links stay with the page, and so does a click that an
// earlier listener already handled (e.g. invoice_interceptor.js, which listens on window).
(function () {
  if (window.__clickInterceptorInstalled) return;
  window.__clickInterceptorInstalled = true;

  document.addEventListener('click', function (event) {
    if (event.defaultPrevented || !window.AndroidApp) return;
    var target = event.target;
    var link = target && target.closest ? target.closest('a[href]') : null;
    if (!link) return;
    var href = link.getAttribute('href').trim();
    if (href.charAt(0) === '#' || /^javascript:/i.test(href)) return;
    event.preventDefault();
    window.AndroidApp.onLinkClicked(link.href);
  }, true);
})();
