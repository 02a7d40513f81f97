/*
 * Names the kinds of push notification, grouped by comment into market, refund, feed and
 * miscellaneous entries. The constants are lower-case with underscores, so any code that converts
 * them with name() or valueOf() depends on this exact spelling. Renaming a constant changes the
 * string it matches.
 */
package app.event;

public enum PushType {
    // market
    market_calc_finish,
    market_start,
    market_close,
    market_calculating,

    // refund
    refund_cancel,
    refund_success,

    // feed
    view_feed_good,
    view_feed_good_reply,
    view_feed_reply,
    view_rank_feed,
    view_rank_feed_good,
    view_rank_feed_reply,
    view_rank_feed_good_reply,
    view_exchange_feed,
    view_exchange_feed_good,
    view_exchange_feed_reply,
    view_exchange_feed_good_reply,

    // etc
    push_etc_main,
    push_etc_simulated_investment,
    push_etc_global_investment_status,
    push_etc_exchange_status,
    push_etc_profit_ranking,
    push_etc_stocks,
    push_etc_tutorial,

    push_etc_webview,
    push_etc_inviteview,
    sl_friend_invite,
    sl_announce,
    sl_point_to_ec,
    sl_home,
    sl_exchange,
    sl_webview
    ;
}
