// Hands the Cookiebot banner's answer to the app (WebBridge.onCookiebotConsentResult) as
// {"marketing":bool,"statistics":bool}: on accept, on decline, and at once when the visitor had
// already answered before this script was injected (it runs when the page has finished loading).
(function () {
  if (window.__cookiebotInterceptorInstalled) return;
  window.__cookiebotInterceptorInstalled = true;

  function report() {
    if (!window.AndroidApp) return;
    var consent = (window.Cookiebot && window.Cookiebot.consent) || {};
    window.AndroidApp.onCookiebotConsentResult(JSON.stringify({
      marketing: consent.marketing === true,
      statistics: consent.statistics === true
    }));
  }

  window.addEventListener('CookiebotOnAccept', report);
  window.addEventListener('CookiebotOnDecline', report);

  if (window.Cookiebot && window.Cookiebot.hasResponse) report();
})();
