package com.lc.ss.conn;

public interface Conn {

	String PIC_URL = "http://shop.example/";

	/**
	 * 接口格式<br>
	 * 文件名.方法名
	 */

    String SERVICECENTER = "webs/chat";

	String SERVICE = "http://shop.example/index.php/interfaces/";

    String RECHARGEWEB = "webs/rechargeweb";

    String REGISTINFO = "Webs/registinfo";

	String GET_CODE = "login/get_code";

	/**
     * 积分相关
     */
    String WEBS_DRAW = "webs/draw?user_id=";

    String WEBS_RULES = "webs/rules";


	/**
	 * Login.login
	 */
	String LOGIN = "Login/login";

	/**
	 * Login.pricepwd
	 */
	String PRICEPWD = "Login/pricepwd";

	/**
	 * 接口: Login.register
	 */
	String REGISTER = "Login/register";

	/**
	 * 接口: index.about<br>
	 * 关于我们
	 */
	String ABOUT = "Index/about";

	/**
	 * 接口: Index.active<br>
	 * 获取活动列表
	 */
	String ACTIVE = "Index/active";

	/**
	 * 接口: my.addaddr<br>
	 * 增加用户收货地址
	 */
	String ADDADDR = "my/addaddr";

	/**
	 * 接口: buy.addcart<br>
	 * 添加购物车
	 */
	String ADDCART = "Buy/addcart";

	/**
	 * 接口: goods.addcollect<br>
	 * 添加收藏
	 */
	String ADDCOLLECT = "goods/addcollect";

	/**
	 * 接口: my.addcredit<br>
	 * 会员签到
	 */
	String ADDCREDIT = "My/addcredit";

	/**
	 * 接口: my.addoption<br>
	 * 意见反馈
	 */
	String ADDOPTION = "My/addoption";

	/**
	 * 接口: post.addpost<br>
	 * 增加帖子
	 */
	String ADDPOST = "post/addpost";

	/**
	 * 接口: buy.appraise<br>
	 * 订单商品评论
	 */
	String APPRAISE = "Buy/appraise";

	/**
	 * 接口: address.area<br>
	 * 区/县
	 */
	String AREA = "Address/area";

	/**
	 * 接口: My.balance<br>
	 * 余额
	 */
	String BALANCE = "My/balance";

	/**
	 * 接口: my.binding<br>
	 * 微信绑定接口<br>
	 * 只有绑定成功返回的时候才需要跳转支付绑定成功的页面
	 */
	String BINDING = "My/binding";

	/**
	 * 接口: My.buyprice<br>
	 * 充值记录
	 */
	String BUYPRICE = "My/buyprice";

    /** 购物车删除所有 */
    String BUY_DELALLCART = "buy/delallcart";

	/**
	 * 接口: buy.cancelorder<br>
	 * 取消订单
	 */
	String CANCELORDER = "Buy/cancelorder";

	/**
	 * 接口: buy.cart<br>
	 * 购物车列表
	 */
	String CART = "Buy/cart";

	/**
	 * 接口: buy.cartbuy<br>
	 * 购物车结算
	 */
	String CARTBUY = "Buy/cartbuy";

	/**
	 * 接口: buy.cartconfirm<br>
	 * 购物车结算付款 现在改为砍价商品的确认订单
	 */
	String CARTCONFIRM = "Buy/cartconfirm";

	/**
	 * 接口: Goods.cashgood<br>
	 * 砍价兑换页面
	 */
	String CASHGOOD = "Goods/cashgood";

	/**
	 * 接口: my.cashRecord<br>
	 * 兑换记录
	 */
	String CASHRECORD = "My/cashRecord";

	/**
	 * 接口: Goods.cgooddetail<br>
	 * 砍价商品详情砍价
	 */
	String CGOODDETAIL = "Goods/cgooddetail";

	/**
	 * 接口: address.city<br>
	 * 城市
	 */
	String CITY = "Address/city";

	/**
	 * 接口: goods.collectlist<br>
	 * 收藏商品列表
	 */
	String COLLECTLIST = "goods/collectlist";

	/**
	 * 接口: buy.combobuy<br>
	 * 套餐立即购买
	 */
	String COMBOBUY = "Buy/combobuy";

	/**
	 * 接口: Goods.combodetail<br>
	 * 套餐详情
	 */
	String COMBODETAIL = "Goods/combodetail";

	/**
	 * 接口: buy.combofirm<br>
	 * 套餐结算
	 */
	String COMBOFIRM = "Buy/combofirm";

	/**
	 * 接口: buy.confirm<br>
	 * 立即购买
	 */
	String CONFIRM = "Buy/confirm";

	/**
	 * 接口: Goods.confirmcash<br>
	 * 砍价兑换确认订单
	 */
	String CONFIRMCASH = "Goods/confirmcash";

	/**
	 * 接口: index.contactus<br>
	 * 联系我们
	 */
	String CONTACTUS = "index/contactus";

	/**
	 * 接口: Coupon.Couponlist<br>
	 * 优惠券列表
	 */
	String COUPONLIST = "Coupon/Couponlist";

	/**
	 * 接口: Goods.creditgoods<br>
	 * 兑换商品
	 */
	String CREDITGOODS = "Goods/creditgoods";

	/**
	 * 接口: My.creditlist<br>
	 * 积分明细列表
	 */
	String CREDITLIST = "My/creditlist";

	/**
	 * 接口: index.customer<br>
	 * 在线客服<br>
	 * (转 any 走 json列表 )
	 */
	String CUSTOMER = "index/customer";

	/**
	 * 接口: my.deladdr<br>
	 * 删除用户收货地址
	 */
	String DELADDR = "My/deladdr";

	/**
	 * 接口: My.delallsee<br>
	 * 清空足迹
	 */
	String DELALLSEE = "My/delallsee";

	/**
	 * 接口: buy.delcart<br>
	 * 删除购物车
	 */
	String DELCART = "Buy/delcart";

	/**
	 * 接口: goods.delcollect<br>
	 * 删除商品收藏
	 */
	String DELCOLLECT = "goods/delcollect";

	/**
	 * 接口: post.delethumb<br>
	 * 取消帖子点赞
	 */
	String DELETHUMB = "post/delethumb";

	/**
	 * 接口: buy.delorder<br>
	 * 删除订单
	 */
	String DELORDER = "Buy/delorder";

	/**
	 * 接口: My.delsee<br>
	 * 删除足迹
	 */
	String DELSEE = "My/delsee";

	/**
	 * 接口: Goods.destrycoll<br>
	 * 删除砍价收藏
	 */
	String DESTRYCOLL = "Goods/destrycoll";

	/**
	 * 接口: diallist.dialstatus<br>
	 * 状态变更<br>
	 * (转 any 走 json列表 )
	 */
	String DIALSTATUS = "diallist/dialstatus";

	/**
	 * 接口: index.dian<br>
	 * 点击电话
	 */
	String DIAN = "Index/dian";

	/**
	 * 接口: buy.direct<br>
	 * 提交订单<br>
	 * 商品详情的立即购买
	 */
	String DIRECT = "Buy/direct";

	/**
	 * 接口: My.explain<br>
	 * 积分说明
	 */
	String EXPLAIN = "My/explain";

	/**
	 * 接口: My.feedtype<br>
	 * 意见反馈的列表
	 */
	String FEEDTYPE = "My/feedtype";

	/**
	 * 接口: Login.forgetpwd<br>
	 * 忘记密码
	 */
	String FORGETPWD = "Login/forgetpwd";

	/**
	 * 接口: my.getticket<br>
	 * 领取优惠券
	 */
	String GETTICKET = "My/getticket";

	/**
	 * 接口: Goods.goodattr<br>
	 * 商品属性列表
	 */
	String GOODATTR = "Goods/goodattr";

	/**
	 * 接口: Goods.gooddetail<br>
	 * 商品详情
	 */
	String GOODDETAIL = "Goods/gooddetail";

	/**
	 * 接口: Goods.orderdetail<br>
	 * 订单商品详情
	 */
	String GOODORDERDETAIL = "Goods/orderdetail";

	/**
	 * 接口: goodsbrand.goodsbrand<br>
	 * 品牌商品列表
	 */
	String GOODSBRAND = "goodsbrand/goodsbrand";

	/**
	 * 接口: 获取商品列表<br>
	 * 得到请求返回的 json data列表 控制是否逆序<br>
	 * 最新,最热,评论,升/降<br>
	 * shai 筛选<br>
	 * wenhou 控制是否逆序
	 */
	String GOODSLIST = "Goods/goodslist";

	/**
	 * 接口: Goodsprice.goodsprice<br>
	 * 充值列表
	 */
	String GOODSPRICE = "Goodsprice/goodsprice";

	/**
	 * 接口: goods.goodsTypeOneList<br>
	 * 一级分类
	 */
	String GOODSTYPEONELIST = "goods/goodsTypeOneList";

	/**
	 * 接口: goods.goodsTypeTwoList<br>
	 * 二级分类
	 */
	String GOODSTYPETWOLIST = "goods/goodsTypeTwoList";

	/**
	 * 接口: Goods.bargaingood<br>
	 * 砍价商品列表
	 */
	String GOODS_BARGAINGOOD = "Goods/bargaingood";

	/**
	 * 接口: Goods.discountgood<br>
	 * 折扣商品列表
	 */
	String GOODS_DISCOUNTGOOD = "Goods/discountgood";

	/**
	 * 秒杀的接口
	 */
	/**
	 * Seckill.Seckill<br>
	 * 秒杀商品的
	 */
	String SECKILL_GOODSLIST = "Seckill/Seckill";

	/**
	 * Seckill.details<br>
	 * 秒杀商品详情
	 */
	String SECKILL_DETAILS = "Seckill/details";

	/**
	 * Goods.type<br/>
	 * 秒杀分类
	 */
	String GOODS_TYPE = "Goods/type";

	/**
	 * goods.fruitgoods<br/>
	 * 果篮列表
	 */
	String GOODS_FRUITGOODS = "goods/fruitgoods";

	/**
	 * goods.giftgoods<br/>
	 * 礼品详情商品列表
	 */
	String GOODS_GIFTGOODS = "goods/giftgoods";

	/**
	 * goods.viewpage<br/>
	 * 礼品详情商品列表
	 */
	String GOODS_VIEWPAGE = "Goods/viewpage";

	/**
	 * goods.combolist<br/>
	 * 精美套餐--礼品详情
	 */
	String GOODS_COMBOLIST = "goods/combolist";

	/**
	 * goods.combo<br/>
	 * 精美套餐--礼品详情
	 */
	String GOODS_COMBO = "goods/combo";

	/**
	 * 接口: address.hotcity<br>
	 * 热点城市
	 */
	String HOTCITY = "Address/hotcity";

	/**
	 * goods.hotgoods<br/>
	 * 热销商品列表
	 */
	String HOTGOODS = "Goods/hotgoods";

	/**
	 * 接口: hotword.hotwords<br>
	 * 热门词语
	 */
	String HOTWORDS = "hotword/hotwords";

	/**
	 * 接口: index.index<br>
	 * 获取首页数据<br>
	 * 控制界面列表<br>
	 * Company_Name 店名称<br>
	 * type 1显示头 2中间 3底部<br>
	 * goodid 跳转位置<br>
	 * goodtitle 标题 头时<br>
	 * pictureurl 图片地址<br>
	 * picmw 比例 width宽/height高 头时 144/77<br>
	 * //* 控制底部<br>
	 * index 索引<br>
	 * pictureurl 底部图标地址<br>
	 * text 跳转位置 hot(热点) home(首页) person(我的)<br>
	 * 控制颜色<br>
	 * groundcolor 背景色<br>
	 * titlecolor 品牌配色<br>
	 * controlcolor 热点配色<br>
	 * prompclor 商品分类文字<br>
	 * contentClor 默认文字
	 */
	String INDEX = "Index/index";

	/**
	 * 接口: address.location<br>
	 * 定位当前城市<br>
	 * cname 城市名
	 */
	String LOCATION = "Address/location";

	/**
	 * 接口: My.message<br>
	 * 消息列表<br>
	 * 返回 总和 <br>
	 * // * 控制消息列表<br>
	 * id 消息id<br>
	 * state 消息状态(1:未读 2:已读)<br>
	 * time 时间<br>
	 * msgtype 消息类型(2:系统消息 1:订单消息)<br>
	 * date 时间<br>
	 * content 内容
	 */
	String MESSAGE = "My/message";

	/**
	 * 接口: My.messagedetil<br>
	 * 消息详情<br>
	 * id 消息id<br>
	 * time 时间<br>
	 * content 内容<br>
	 * state 状态(1:未读 2:已读)<br>
	 * type 消息类型(2:系统消息 1:订单消息)
	 */
	String MESSAGEDETIL = "My/messagedetil";

	/**
	 * 接口: My.myaddrs<br>
	 * 获取用户收货地址列表<br>
	 * uid 用户ID<br>
	 * 返回 总和 <br>
	 * 返回 list <br>
	 * 列表添加 定义变量<br>
	 * id 收货地址信息ID<br>
	 * username 收货人<br>
	 * mobile 手机号<br>
	 * province 省份<br>
	 * city 城市<br>
	 * country 县<br>
	 * 地址详情<br>
	 * address[provinceid省份 ID, cityid城市Id,countyid区/县id] <br>
	 * addr 地址信息<br>
	 * idetil [省ID,城镇id,区县id]
	 */
	String MYADDRS = "My/myaddrs";

	/**
	 * 接口: my.myinfo<br>
	 * 个人中心<br>
	 * usercode 我的推荐码<br>
	 * username 用户名<br>
	 * mobile 电话号<br>
	 * credit 积分<br>
	 * balance 余额<br>
	 * icon 头像<br>
	 * order 我的订单<br>
	 * collectnum 收藏<br>
	 * ticketnum 优惠券<br>
	 * redpacketnum 红包<br>
	 * creditcash 积分兑换<br>
	 * staffcode 推广微店<br>
	 * message 消息<br>
	 * credit 积分说明<br>
	 * service 在线客服<br>
	 * question 意见反馈
	 */
	String MYINFO = "My/myinfo";

	/**
	 * 接口: My.info<br>
	 * 个人信息
	 */
	String MY_INFO = "My/info";

	/**
	 * 接口: My.mysee<br>
	 * 我的足迹<br>
	 * uid 用户id<br>
	 * pagenum 页数<br>
	 * 总和 data<br>
	 * 控制列表 list<br>
	 * idtime 时间<br>
	 * fruit 水果列表<br>
	 * id 商品id<br>
	 * picurl 图片<br>
	 * title 商品标题<br>
	 * price 商品价格<br>
	 * hits 评论<br>
	 * goodtype 商品标签 1积分商品 2限时抢购 3精品套装 4 新品上市 <br>
	 * 情况1积分商品: id(商品id)picurl(缩略图地址) title(商品标题) integral(积分) dura(积分)<br>
	 * 情况2 限时抢购: id(商品id)picurl(缩略图地址) title(商品标题) discount(折扣) //(price 折扣价) //yprice 原价
	 * time 已抢百分比<br>
	 * 情况3 精品套装: id(商品id)picurl(缩略图地址) title(商品标题) price(特惠价) yprice(原价) num(几件商品组成)<br>
	 * 情况4 最新商品 id(商品id)picurl(缩略图地址) title(商品标题) price(特惠价) hits(已售)<br>
	 */
	String MYSEE = "My/mysee";

	/**
	 * 接口: My.myticket<br>
	 * 我的优惠券<br>
	 * uid 用户id<br>
	 * state 类型[1:未使用 2:已过期 3已使用]<br>
	 * total 数量<br>
	 * // 列表控制<br>
	 * id 优惠券id<br>
	 * fmoney 从 <br>
	 * rmoney 减<br>
	 * time 到期时间
	 */
	String MYTICKET = "My/myticket";

	/**
	 * 接口: newaddcart<br>
	 * 商品详情过来的加入购物车 和 列表进入的直接加入购物车
	 */
	String NEWADDCART = "index/newaddcart";

	/**
	 * 接口: goods.newgoods<br>
	 * 新品上市列表
	 */
	String NEWGOODS = "Goods/newgoods";

	/**
	 * 接口: alipay.notifyurl<br>
	 * 支付宝回调
	 */
	String NOTIFYURL = "Alipay/notifyurl";

	/**
	 * 接口: My.openactive<br>
	 * 微店推广活动
	 */
	String OPENACTIVE = "My/openactive";

	/**
	 * 接口: Buy.orderdetail<br>
	 * 订单详情
	 */
	String ORDERDETAIL = "Buy/orderdetail";

	/**
	 * 接口: Buy.orderlist<br>
	 * 订单列表<br>
	 * 全部*state* = 0 :<br>
	 * ......控制文字红色 *order_status1* = "未付款"<br>
	 * ......控制文字灰色 order_status =0(默认)<br>
	 * 情况1 *state* = 1 :<br>
	 * ......控制文字红色 *order_status1* = "未付款"<br>
	 * ......控制文字灰色 *order_status* =0(默认)<br>
	 * 情况2 *state* = 2 :<br>
	 * ......控制文字红色 *order_status1* = "待收货"<br>
	 * ......控制文字灰色 order_status =2<br>
	 * 情况3 *state* = 3 :<br>
	 * ......控制文字红色 *order_status1* = "待发货"<br>
	 * ......控制文字灰色 order_status =3
	 */
	String ORDERLIST = "Buy/orderlist";

	/**
	 * 接口: packet.packetlist<br>
	 * 红包列表
	 */
	String PACKETLIST = "Packet/packetlist";

	/**
	 * 接口: rechargerule.recharge<br>
	 * 充值选择类型<br>
	 * price 充值金额选择<br>
	 * type 1为是支付宝,2为微信<br>
	 * 返回<br>
	 * ordersn 订单号 返回到确认界面
	 */
	String PAYLOG_PAYTYPE = "rechargerule/recharge";

	/**
	 * 接口: Login.paypwd<br>
	 * 修改支付密码
	 */
	String PAYPWD = "Login/paypwd";

	/**
	 * 接口: post.postappraise<br>
	 * 帖子回复列表
	 */
	String POSTAPPRAISE = "post/postappraise";

	/**
	 * 接口: post.postdetail<br>
	 * 帖子详情<br>
	 * 总和 data<br>
	 * // 详情控制<br>
	 * id 编号Id<br>
	 * title 标题<br>
	 * content 内容<br>
	 * keywords 关键词<br>
	 * customcont 自定义内容<br>
	 * description 简介<br>
	 * picture 图片地址<br>
	 * fid 版块Id<br>
	 * fup 父Id<br>
	 * state 状态<br>
	 * createtime 发表时间<br>
	 * edittime 修改时间<br>
	 * shopid 所属店铺id<br>
	 * type 类型(1:宝贝,2:订单,3:推荐,4:宝贝晒单,5:卖家秀)<br>
	 * gid 商品id<br>
	 * oid 订单id<br>
	 * sharecount 分享数<br>
	 * sharemsg 分享信息<br>
	 * sharelist<br>
	 * // 分享列表控制<br>
	 * id 1<br>
	 * uid 用户id<br>
	 * icon 用户头像<br>
	 * username 用户昵称<br>
	 * integral 积分<br>
	 * credit 发表帖子得到的积分值,<br>
	 * randnum 乱数,<br>
	 * createdate 创建时间<br>
	 * // userHasdo(如用户未登录,该值为0)<br>
	 * id 3<br>
	 * postid 帖子id <br>
	 * userid 用户id <br>
	 * thumb(是否点赞<br>
	 * 0:未点赞<br>
	 * 1:点过赞)
	 */
	String POSTDETAIL = "post/postdetail";

	/**
	 * 接口: post.postlist<br>
	 * 获取帖子列表<br>
	 * id 帖子id <br>
	 * shopid 店铺id <br>
	 * type 类型(1:宝贝,2:订单,3:推荐) <br>
	 * pagenum 当前所在第几页 <br>
	 * 总和 data<br>
	 * // 控制列表<br>
	 * id 帖子id<br>
	 * title 标题<br>
	 * userid 用户id<br>
	 * username 用户昵称<br>
	 * userpic 用户头像<br>
	 * view 浏览量<br>
	 * content 内容<br>
	 * thumb 赞<br>
	 * share 分享<br>
	 * piclist<br>
	 * // 图片列表控制<br>
	 * id 4<br>
	 * postid 3<br>
	 * pic 图片<br>
	 * createtime 上传时间
	 */
	String POSTLIST = "post/postlist";

	/**
	 * 接口: buy.pricereturn<br>
	 * 查询订单状态<br>
	 * ordersn 支付成功返回的订单<br>
	 * code 状态200
	 */
	String PRICERETURN = "buy/pricereturn";

	/**
	 * 接口: address.province<br>
	 * 省份
	 */
	String PROVINCE = "Address/province";

	/**
	 * 接口: Goods.ratelist<br>
	 * 拍品评论列表
	 */
	String RATELIST = "Goods/ratelist";

	/**
	 * 接口: Buy.setordersn and wechat.setordersn<br>
	 * 增加订单-- 立即购买后的提交订单<br>
	 */
	String RECHARGE = "Buy/setordersn";

	/**
	 * 接口: Goods.reduction<br>
	 * 砍价商品砍一刀<br>
	 */
	String REDUCTION = "Goods/reduction";

	/**
	 * 接口: Goods.regoods<br>
	 * 商品筛选列表
	 */
	String REGOODS = "Goods/regoods";

	/**
	 * 接口: post.replay<br>
	 * 回复帖子
	 */
	String REPLAY = "post/replay";

	/**
	 * 接口: buy.salereturn<br>
	 * 退货被后台操作
	 */
	String SALERETURN = "Buy/salereturn";

	/**
	 * 接口: address.searcity<br>
	 * 所有城市列表<br>
	 * 包含历史记录
	 */
	String SEARCITY = "Address/searcity";

	/**
	 * 接口: Seckill.seckilltype<br>
	 * 新品秒杀分类
	 */
	String SECKILLTYPE = "Seckill/seckilltype";

	String SETADDR = "My/setaddr";

	/**
	 * 接口: index.shopinfo<br>
	 * 店铺信息
	 */
	String SHOPINFO = "Index/shopinfo";

	/**
	 * 接口: my.sureorder<br>
	 * 确认收货
	 */
	String SUREORDER = "My/sureorder";

	/**
	 * 接口: buy.suretake<br>
	 * 确认收货
	 */
	String SURETAKE = "Buy/suretake";

	/**
	 * 接口: post.thumbpost<br>
	 * 帖子点赞
	 */
	String THUMBPOST = "post/thumbpost";

	/**
	 * 获取优惠券<br>
	 */
	String TICKET = "My/ticket";

	/**
	 * 接口: buy.upcart<br>
	 * 更新购物车<br>
	 * (红色 50)<br>
	 * num(默认文字) stockid燃爆的的库存Id<br>
	 */
	String UPCART = "Buy/upcart";

	/**
	 * 接口: my.updateaddr<br>
	 * 修改用户收货地址
	 */
	String UPDATEADDR = "My/updateaddr";

	/**
	 * 接口: My.updateicon<br>
	 * 修改头像
	 */
	String UPDATEICON = "My/updateicon";

	/**
	 * 接口: My.updateinfo<br>
	 * 修改个人信息
	 */
	String UPDATEINFO = "My/updateinfo";

	/**
	 * 接口: My.updatename<br>
	 * 修改昵称
	 */
	String UPDATENAME = "My/updatename";

	/**
	 * 接口: Login.updatepwd<br>
	 * 修改密码
	 */
	String UPDATEPWD = "Login/updatepwd";

	/**
	 * 接口: My.useticket<br>
	 * 使用优惠券
	 */
	String USETICKET = "My/useticket";

	/**
	 * 中奖记录
	 */
	String Url_Winning_Record = "Diallist/diallist";

	/**
	 * 接口: wechat.notifyurl<br>
	 * 微信回调
	 */
	String WECHAT_NOTIFYURL = "Wechat/notifyurl";

	// 接口地址
	String WEB = "http://vendor.example/index.php/";

}
