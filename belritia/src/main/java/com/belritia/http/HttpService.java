/*
 * Static entry points for the server calls. Each method pairs an endpoint path from APIConstant
 * with a GET or POST on MengmengHttpHandler. It also wraps the caller's typed callback in a
 * HandlerConvert adapter, picked by the reply's shape: a string, a Long, one object of a given
 * class, or a list of a given class. POST methods hand their request object to
 * MengmengHttpHandler, which serializes it to a JSON body, while GET methods send no query
 * parameters. Nothing is returned and no state is kept here. Each outcome reaches the callback
 * asynchronously, or at once when no network is found.
 */
package com.belritia.http;

import com.belritia.vo.AddressVO;
import com.belritia.vo.ClothTypeSubVO;
import com.belritia.vo.CodeReqVO;
import com.belritia.vo.CouponVO;
import com.belritia.vo.CustomVO;
import com.belritia.vo.GetRechargeOrderVO;
import com.belritia.vo.InvitationVO;
import com.belritia.vo.JiaodiantuVO;
import com.belritia.vo.LiangtishiVO;
import com.belritia.vo.LikeVO;
import com.belritia.vo.LocationVO;
import com.belritia.vo.OrderDetailVO;
import com.belritia.vo.OrderGetVO;
import com.belritia.vo.OrderIdVO;
import com.belritia.vo.OrderListRequestVO;
import com.belritia.vo.OrderVO;
import com.belritia.vo.PicVO;
import com.belritia.vo.PinpaiVO;
import com.belritia.vo.QuickLoginVOReq;
import com.belritia.vo.RechargeOrderResponse;
import com.belritia.vo.RechargesVO;
import com.belritia.vo.StoreVO;
import com.belritia.vo.TailorDetailVO;
import com.belritia.vo.TailorVO;
import com.belritia.vo.UserBodyVO;
import com.belritia.vo.UserVO;
import com.belritia.vo.WXOrderVO;
import com.belritia.vo.YouhuijuanJihuiVO;

import java.io.InputStream;
import java.util.Map;

/**
 * api http请求封装类
 */
public class HttpService {

    /**
     * Posts the UserVO as JSON to ask for a verification code, and hands the reply to the handler
     * through the string converter rather than parsing it into an object.
     */
    public static void sendCode(UserVO userVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.User.getCode(), userVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void getAliOrder(OrderGetVO orderGetVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getAliOrder(), orderGetVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    /**
     * A GET with no parameters, so nothing about the user travels with it except the cookies the
     * shared client has stored from earlier replies. The body is read as a UserVO.
     */
    public static void getUserInfo(SingleCallBackHandler<UserVO> handler) {
        MengmengHttpHandler.get(APIConstant.User.getUserInfo(), null, HandlerConvert.singleCallBackHandlerConvert(handler, UserVO.class));
    }

    /**
     * Unlike getAliOrder, which takes an OrderGetVO and yields a string, this variant sends only
     * an OrderIdVO and parses the reply into a WXOrderVO.
     */
    public static void getWXOrder(OrderIdVO orderIdVO, SingleCallBackHandler<WXOrderVO> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getWXOrder(), orderIdVO, HandlerConvert.singleCallBackHandlerConvert(handler, WXOrderVO.class));
    }

    /**
     * Uses the one-argument singleCallBackHandlerConvert, with no target class, where the other
     * string-returning calls use singleCallBackHandlerStringConvert.
     */
    public static void payOrderByBalance(OrderIdVO orderIdVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.Order.payByBalance(), orderIdVO, HandlerConvert.singleCallBackHandlerConvert(handler));

    }

    /**
     * GET with no parameters; the reply is parsed as a list of RechargesVO for the list callback.
     */
    public static void getRecharges(ListCallBackHandler<RechargesVO> handler) {
        MengmengHttpHandler.get(APIConstant.Recharges.getRecharges(), null, HandlerConvert.listCallBackHandlerConvert(handler, RechargesVO.class));
    }

    /**
     * Posts the chosen recharge request and parses the reply into one RechargeOrderResponse.
     */
    public static void getRechargesOrder(GetRechargeOrderVO getRechargeOrderVO, SingleCallBackHandler<RechargeOrderResponse> handler) {
        MengmengHttpHandler.post(APIConstant.Recharges.getRechargesOrder(), getRechargeOrderVO, HandlerConvert.singleCallBackHandlerConvert(handler, RechargeOrderResponse.class));
    }

    public static void updateOrderImg(OrderVO orderVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getUpdateImg(), orderVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    /**
     * Same endpoint as the OrderVO overload, but Gson writes a Map as a JSON object with the map's
     * keys, so callers can send only the fields they put in it.
     */
    public static void updateOrderImg(Map<String, Object> orderMap, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getUpdateImg(), orderMap, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void register(UserVO userVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.User.register(), userVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void resetPassword(UserVO userVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.User.resetPassword(), userVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    /**
     * The reply is converted to a Long rather than an object; loginQuick and logout share this
     * converter.
     */
    public static void login(UserVO userVO, SingleCallBackHandler<Long> handler) {
        MengmengHttpHandler.post(APIConstant.User.login(), userVO, HandlerConvert.singleCallBackHandlerLongConvert(handler));
    }

    public static void loginQuick(QuickLoginVOReq quickLoginVOReq, SingleCallBackHandler<Long> handler) {
        MengmengHttpHandler.post(APIConstant.User.loginQuick(), quickLoginVOReq, HandlerConvert.singleCallBackHandlerLongConvert(handler));
    }


    /**
     * Cookies kept by MengmengHttpClient are not cleared by this call; that takes a separate
     * MengmengHttpClient.clearCookie call.
     */
    public static void logout(UserVO userVO, SingleCallBackHandler<Long> handler) {
        MengmengHttpHandler.post(APIConstant.User.logout(), userVO, HandlerConvert.singleCallBackHandlerLongConvert(handler));
    }

    /**
     * Sent as a multipart form, not JSON: MengmengHttpHandler.postStream puts the stream under the
     * form field picture with the given filename.
     */
    public static void uploadPhoto(String filename, InputStream stream, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.postStream(APIConstant.Photo.uploadPhoto(), filename, stream, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void getUserBodys(ListCallBackHandler<UserBodyVO> handler) {
        MengmengHttpHandler.get(APIConstant.UserBody.getBodys(), null, HandlerConvert.listCallBackHandlerConvert(handler, UserBodyVO.class));
    }


    /**
     * The reply is parsed into an OrderVO rather than a string, so the handler gets an order
     * object back.
     */
    public static void addOrder(OrderVO orderVO, SingleCallBackHandler<OrderVO> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getAddOrder(), orderVO, HandlerConvert.singleCallBackHandlerConvert(handler, OrderVO.class));
    }

    /**
     * Posts the LocationVO as JSON to this endpoint, while getAllStore below uses a separate
     * endpoint with no body.
     */
    public static void getNearStore(LocationVO locationVO, ListCallBackHandler<StoreVO> handler) {
        MengmengHttpHandler.post(APIConstant.Store.getNearStore(), locationVO, HandlerConvert.listCallBackHandlerConvert(handler, StoreVO.class));
    }

    /**
     * POST with a null object: MengmengHttpHandler.post then builds no entity, so the request goes
     * out with no body.
     */
    public static void getAllStore(ListCallBackHandler<StoreVO> handler) {
        MengmengHttpHandler.post(APIConstant.Store.getAllStore(), null, HandlerConvert.listCallBackHandlerConvert(handler, StoreVO.class));
    }

    /**
     * The OrderListRequestVO goes in the JSON body and the reply is read as a list of OrderVO.
     */
    public static void getOrderList(OrderListRequestVO orderListRequestVO, ListCallBackHandler<OrderVO> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getOrderList(), orderListRequestVO, HandlerConvert.listCallBackHandlerConvert(handler, OrderVO.class));
    }

    public static void getOrderDetail(OrderVO orderVO, SingleCallBackHandler<OrderDetailVO> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getOrderDetail(), orderVO, HandlerConvert.singleCallBackHandlerConvert(handler, OrderDetailVO.class));
    }

    /**
     * Delete and cancel both post the whole OrderVO to their own endpoints and parse the reply as
     * a Boolean.
     */
    public static void delOrder(OrderVO orderVO, SingleCallBackHandler<Boolean> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getDelOrder(), orderVO, HandlerConvert.singleCallBackHandlerConvert(handler, Boolean.class));
    }

    public static void cancelOrder(OrderVO orderVO, SingleCallBackHandler<Boolean> handler) {
        MengmengHttpHandler.post(APIConstant.Order.getCancelOrder(), orderVO, HandlerConvert.singleCallBackHandlerConvert(handler, Boolean.class));
    }

    /**
     * Takes the same LocationVO request as getNearStore but uses a different endpoint and reply
     * type.
     */
    public static void getLiangtishi(LocationVO locationVO, ListCallBackHandler<LiangtishiVO> handler) {
        MengmengHttpHandler.post(APIConstant.Liangtishi.getLiangtishi(), locationVO, HandlerConvert.listCallBackHandlerConvert(handler, LiangtishiVO.class));
    }

    public static void getCoupons(ListCallBackHandler<CouponVO> handler) {
        MengmengHttpHandler.get(APIConstant.Coupon.getCoupons(), null, HandlerConvert.listCallBackHandlerConvert(handler, CouponVO.class));
    }

    public static void getCouponChance(ListCallBackHandler<YouhuijuanJihuiVO> handler) {
        MengmengHttpHandler.get(APIConstant.Coupon.getCouponsChance(), null, HandlerConvert.listCallBackHandlerConvert(handler, YouhuijuanJihuiVO.class));
    }

    /**
     * Checking a coupon and useCoupon below both post a CouponVO, to different endpoints, and
     * return the reply as a string.
     */
    public static void checkCoupon(CouponVO couponVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.Coupon.getCheckCode(), couponVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void getTailors(ListCallBackHandler<TailorVO> handler) {

        MengmengHttpHandler.get(APIConstant.Tailor.getTailors(), null, HandlerConvert.listCallBackHandlerConvert(handler, TailorVO.class));
    }

    /**
     * The id is passed to APIConstant.Tailor.getTailor to build the path, and the reply is read as
     * a list even though one id is asked for.
     */
    public static void getTailorDetail(String id, ListCallBackHandler<TailorDetailVO> handler) {

        MengmengHttpHandler.get(APIConstant.Tailor.getTailor(id), null, HandlerConvert.listCallBackHandlerConvert(handler, TailorDetailVO.class));
    }

    public static void getClothTypes(ListCallBackHandler<PicVO> handler) {

        MengmengHttpHandler.get(APIConstant.Price.getAllTypes(), null, HandlerConvert.listCallBackHandlerConvert(handler, PicVO.class));
    }

    /**
     * As in getTailorDetail, the id goes into the path through APIConstant rather than as a query
     * parameter.
     */
    public static void getClothTypeSubTypes(String id, ListCallBackHandler<ClothTypeSubVO> handler) {
        MengmengHttpHandler.get(APIConstant.Price.getSubTypes(id), null, HandlerConvert.listCallBackHandlerConvert(handler, ClothTypeSubVO.class));
    }

    public static void useCoupon(CouponVO couponVO, SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.Coupon.getUseCoupon(), couponVO, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void getPingpai(ListCallBackHandler<PinpaiVO> handler) {
        MengmengHttpHandler.get(APIConstant.Pingpai.getPingpai(), null, HandlerConvert.listCallBackHandlerConvert(handler, PinpaiVO.class));

    }

    /**
     * getIndexAD and getIndexAD2 call two endpoints but parse both replies as lists of
     * JiaodiantuVO.
     */
    public static void getIndexAD(ListCallBackHandler<JiaodiantuVO> handler) {
        MengmengHttpHandler.get(APIConstant.IndexAD.getAD(), null, HandlerConvert.listCallBackHandlerConvert(handler, JiaodiantuVO.class));

    }

    public static void getIndexAD2(ListCallBackHandler<JiaodiantuVO> handler) {
        MengmengHttpHandler.get(APIConstant.IndexAD.getAD2(), null, HandlerConvert.listCallBackHandlerConvert(handler, JiaodiantuVO.class));

    }

    /**
     * The reply is parsed into an AddressVO, while update and delete below return only a Boolean.
     */
    public static void addAddr(AddressVO addressVO, SingleCallBackHandler<AddressVO> handler) {
        MengmengHttpHandler.post(APIConstant.Address.getAddAddr(), addressVO, HandlerConvert.singleCallBackHandlerConvert(handler, AddressVO.class));
    }

    public static void getAddrs(ListCallBackHandler<AddressVO> handler) {
        MengmengHttpHandler.get(APIConstant.Address.getAddrs(), null, HandlerConvert.listCallBackHandlerConvert(handler, AddressVO.class));
    }

    public static void updateAddr(AddressVO addressVO, SingleCallBackHandler<Boolean> handler) {
        MengmengHttpHandler.post(APIConstant.Address.getUpdateAddr(), addressVO, HandlerConvert.singleCallBackHandlerConvert(handler, Boolean.class));
    }

    public static void delAddr(AddressVO addressVO, SingleCallBackHandler<Boolean> handler) {
        MengmengHttpHandler.post(APIConstant.Address.getDelAddr(), addressVO, HandlerConvert.singleCallBackHandlerConvert(handler, Boolean.class));
    }

    /**
     * From here on, endpoints are read as APIConstant fields rather than built by method calls.
     * This one is a POST with no body, while getCustomList is a GET.
     */
    public static void getInvitationList(ListCallBackHandler<InvitationVO> handler){
        MengmengHttpHandler.post(APIConstant.getInvitation,null,HandlerConvert.listCallBackHandlerConvert(handler,InvitationVO.class));
    }

    public static void getCustomList(ListCallBackHandler<CustomVO> handler){
        MengmengHttpHandler.get(APIConstant.getCustom,null,HandlerConvert.listCallBackHandlerConvert(handler,CustomVO.class));
    }

    /**
     * Sends the code in a CodeReqVO body and passes the reply on as a string.
     */
    public static void checkInviteCode(CodeReqVO codeReqVO,SingleCallBackHandler<String> handler){
        MengmengHttpHandler.post(APIConstant.checkInviteCode,codeReqVO,HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    /**
     * like and unlike post the same LikeVO shape to two endpoints.
     */
    public static void like(LikeVO data,SingleCallBackHandler<String> handler){
        MengmengHttpHandler.post(APIConstant.like,data,HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    public static void unlike(LikeVO data,SingleCallBackHandler<String> handler){
        MengmengHttpHandler.post(APIConstant.unlike,data,HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }

    /**
     * POST with no body; the reply is handed over as a string.
     */
    public static void getNewVersionInfo(SingleCallBackHandler<String> handler) {
        MengmengHttpHandler.post(APIConstant.newVersionInfo, null, HandlerConvert.singleCallBackHandlerStringConvert(handler));
    }
}
