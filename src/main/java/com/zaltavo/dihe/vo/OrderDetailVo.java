/*
 * Gathers the full detail of one order into a single serializable object: many string fields for
 * identifiers, status codes paired with display text, action flags, amounts and times, plus nested
 * model objects and two attachment lists. All accessors store or return the value as given, with
 * no checks, conversion or copying, so nulls pass through and lists stay shared with whoever set
 * them. The class keeps no links between fields, so a caller filling it must set each related
 * field itself. Field declarations are spread among the accessors, which Java allows because a
 * field is in scope across the whole class body.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AccessoryInfoModel;
import com.zaltavo.dihe.model.OrderBuyerInfoModel;
import com.zaltavo.dihe.model.OrderContactInfoModel;
import com.zaltavo.dihe.model.OrderInvoiceInfoModel;
import com.zaltavo.dihe.model.OrderPartnerInfoModel;
import com.zaltavo.dihe.model.OrderRefundOrderInfoModel;
import com.zaltavo.dihe.model.OrderSellerInfoModel;
import com.zaltavo.dihe.model.OrderWorkOrderInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives the stream version from the class structure,
 * and adding, removing or retyping a field changes it.
 */
public class OrderDetailVo implements Serializable
{
	/**
	 * orderCode, orderId and tradeOrderId are three independent strings; none is derived from
	 * another, so each must be set on its own.
	 */
	private String orderCode;

	/**
	 * The flag fields are strings, not booleans, so callers test them by string comparison; this
	 * class does not restrict their values.
	 */
	private String allowBargain;

	/**
	 * This code has a matching name field, assessLevelName; setting one never updates the other,
	 * so the pair can disagree if only one is set.
	 */
	private String assessLevelCode;

	private String hasDelay;

	/**
	 * Paired with serviceName in the same way: the two are stored independently.
	 */
	private String serviceCode;

	private String canAppendComment;

	private String canFirstComment;

	private String canComplain;

	private String canRefund;
	private String canRefundDetail;

	public String getOrderCode()
	{
		return orderCode;
	}

	public void setOrderCode(String orderCode)
	{
		this.orderCode = orderCode;
	}

	public String getAllowBargain()
	{
		return allowBargain;
	}

	public void setAllowBargain(String allowBargain)
	{
		this.allowBargain = allowBargain;
	}

	public String getCanRefundDetail()
	{
		return canRefundDetail;
	}

	public void setCanRefundDetail(String canRefundDetail)
	{
		this.canRefundDetail = canRefundDetail;
	}

	public String getCanRefund()
	{
		return canRefund;
	}

	public void setCanRefund(String canRefund)
	{
		this.canRefund = canRefund;
	}

	public String getCanComplain()
	{
		return canComplain;
	}

	public void setCanComplain(String canComplain)
	{
		this.canComplain = canComplain;
	}

	public String getCanFirstComment()
	{
		return canFirstComment;
	}

	public void setCanFirstComment(String canFirstComment)
	{
		this.canFirstComment = canFirstComment;
	}

	public String getCanAppendComment()
	{
		return canAppendComment;
	}

	public void setCanAppendComment(String canAppendComment)
	{
		this.canAppendComment = canAppendComment;
	}

	private String landStatusCode;

	public String getLandStatusCode()
	{
		return landStatusCode;
	}

	public void setLandStatusCode(String landStatusCode)
	{
		this.landStatusCode = landStatusCode;
	}

	public String getLandStatusName()
	{
		return landStatusName;
	}

	public void setLandStatusName(String landStatusName)
	{
		this.landStatusName = landStatusName;
	}

	private String landStatusName;// 土地状态（审核中/已下架）

	private String orderDesc;// 订单的描述（可修改这个字段）

	public String getOrderDesc()
	{
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc)
	{
		this.orderDesc = orderDesc;
	}

	/**
	 * Held as text, so the codes listed here must be compared as strings, for example
	 * "500".equals(code), not numerically.
	 */
	private String timeoutStatusCode;// 超时状态代码(0:无超时，100:买家超时，500:卖家超时）

	/**
	 * The text is not built from timeoutStatusCode or remainTime here; whoever fills the object
	 * supplies it.
	 */
	private String timeoutStatusName;// 超时状态文字说明（含倒计时、不可售等文字）

	/**
	 * This class neither parses nor checks url, so the "?" test in the comment is left to whoever
	 * reads the value.
	 */
	private String url;// 若不为空，则点击后跳到url（外部链接）；如果带有“?”，表示内部链接（含参数）

	private String tradeOrderId;// 交易订单（对应支付流水）

	private String orderStatusCode;// 订单状态代码

	private String orderId;// 订单id

	/**
	 * With 1 and -1 stored as text, an unset flag is null, which is neither value, so readers must
	 * handle a third state.
	 */
	private String canReport;// 当前订单是否可以举报 1可以 -1 不可以

	private String canCancel;// 当前订单是否可以取消 1可以 -1 不可以

	public String getCanReport()
	{
		return canReport;
	}

	public void setCanReport(String canReport)
	{
		this.canReport = canReport;
	}

	public String getCanCancel()
	{
		return canCancel;
	}

	public void setCanCancel(String canCancel)
	{
		this.canCancel = canCancel;
	}

	public String getCanDetail()
	{
		return canDetail;
	}

	public void setCanDetail(String canDetail)
	{
		this.canDetail = canDetail;
	}

	public String getCanPay()
	{
		return canPay;
	}

	public void setCanPay(String canPay)
	{
		this.canPay = canPay;
	}

	public String getCanConfirm()
	{
		return canConfirm;
	}

	public void setCanConfirm(String canConfirm)
	{
		this.canConfirm = canConfirm;
	}

	private String canDetail;//当前订单是否可以查看详情 1可以 -1 不可以
	private String canPay;// 当前订单是否可以支付 1可以 -1 不可以
	private String canConfirm;// 当前订单是否可以确认 1可以 -1 不可以

	private String orderStatusName;// 订单状态文字（待付款、已付款、交易完成）

	/**
	 * The nested info objects start as null and are stored by reference; this class never creates
	 * them.
	 */
	private OrderBuyerInfoModel buyerInfo;// 买方信息

	private OrderSellerInfoModel sellerInfo;// 卖方信息

	private OrderInvoiceInfoModel invoiceInfo;// 发票信息

	private OrderWorkOrderInfoModel workOrderInfo;// 工单信息

	private OrderPartnerInfoModel partnerInfo;// 第三方机构信息

	private OrderContactInfoModel contactInfo;// 经纪人信息

	private String avatarUrl;

	/**
	 * userRemark and remark are distinct fields; writing one does not touch the other.
	 */
	private String userRemark;// 用户的备注

	/**
	 * expireTime and the other time fields are plain strings with no format enforced or parsed
	 * here.
	 */
	private String expireTime;// 过期时间

	private String assessLevelName;// 级别描述

	private String refundTime;// 退款时间

	private String serviceName;// 服务名

	/**
	 * amount, origAmount and deposit are strings, so no arithmetic or rounding happens here and a
	 * negative value is kept as given.
	 */
	private String amount;// 合计

	/**
	 * accessoryInfo and postRefundAccessoryInfo have the same element type but are separate lists;
	 * filling one leaves the other null.
	 */
	private List<AccessoryInfoModel> accessoryInfo;// 附件

	private String confirmTime;// 确认完成时间

	/**
	 * refundOrderInfo and postRefundOrderInfo share a type and description but are distinct
	 * fields; the post-prefixed one is grouped by name with postRefundTime,
	 * postRefundAccessoryInfo and canPostRefund.
	 */
	private OrderRefundOrderInfoModel refundOrderInfo;// 退单信息

	private OrderRefundOrderInfoModel postRefundOrderInfo;// 退单信息

	private List<AccessoryInfoModel> postRefundAccessoryInfo;// 有异议

	/**
	 * needInvoice is a text flag independent of invoiceInfo; invoiceInfo may be null whatever
	 * needInvoice holds.
	 */
	private String needInvoice;// 是否需要发票

	/**
	 * remainTime is stored as given and is never recomputed from expireTime or the clock, so it
	 * stays as set even after time passes.
	 */
	private String remainTime;// 1：剩余时间；-1：代表超时

	public String getRemainTime()
	{
		return remainTime;
	}

	public void setRemainTime(String remainTime)
	{
		this.remainTime = remainTime;
	}

	private String postRefundTime;// 申请异议时间

	/**
	 * landCode, landTitle, landStatusCode and landStatusName are separate strings; none of them is
	 * looked up from landCode here.
	 */
	private String landCode;// 用户选择的土地id

	private String canPostRefund;// 1可发起申请异议 -1不可以

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	/**
	 * Kept apart from amount; neither is computed from the other or from deposit, so a caller must
	 * set both to keep them consistent.
	 */
	private String origAmount;// 订单原金额(支付金额为负数的情况一般是折扣率大于100% 所以订单原金额小于支付金额)

	/**
	 * Stored as given and not cleared when the other refund fields change.
	 */
	private String rejectReasonDesc;// 驳回理由描述(查看异议被驳回)

	public String getOrigAmount()
	{
		return origAmount;
	}

	public void setOrigAmount(String origAmount)
	{
		this.origAmount = origAmount;
	}

	public String getRejectReasonDesc()
	{
		return rejectReasonDesc;
	}

	public void setRejectReasonDesc(String rejectReasonDesc)
	{
		this.rejectReasonDesc = rejectReasonDesc;
	}

	public String getDeposit()
	{
		return deposit;
	}

	public void setDeposit(String deposit)
	{
		this.deposit = deposit;
	}

	private String deposit;

	/**
	 * The parts the field comment lists are held in one string and are not split or validated
	 * here, so the separator is the writer's choice.
	 */
	private String remark;//首付款值+分期期数+分期利率

	public List<AccessoryInfoModel> getAccessoryInfo()
	{
		return accessoryInfo;
	}

	public void setAccessoryInfo(List<AccessoryInfoModel> accessoryInfo)
	{
		this.accessoryInfo = accessoryInfo;
	}

	public String getHasDelay()
	{
		return hasDelay;
	}

	public void setHasDelay(String hasDelay)
	{
		this.hasDelay = hasDelay;
	}

	public String getServiceCode()
	{
		return serviceCode;
	}

	public void setServiceCode(String serviceCode)
	{
		this.serviceCode = serviceCode;
	}

	public OrderWorkOrderInfoModel getWorkOrderInfo()
	{
		return workOrderInfo;
	}

	public void setWorkOrderInfo(OrderWorkOrderInfoModel workOrderInfo)
	{
		this.workOrderInfo = workOrderInfo;
	}

	/**
	 * Returns the code as set; orderStatusName is kept separately, so changing the code through
	 * setOrderStatusCode leaves the name text stale.
	 */
	public String getOrderStatusCode()
	{
		return orderStatusCode;
	}

	public void setOrderStatusCode(String orderStatusCode)
	{
		this.orderStatusCode = orderStatusCode;
	}

	public String getTimeoutStatusCode()
	{
		return timeoutStatusCode;
	}

	public void setTimeoutStatusCode(String timeoutStatusCode)
	{
		this.timeoutStatusCode = timeoutStatusCode;
	}

	public String getAssessLevelCode()
	{
		return assessLevelCode;
	}

	public void setAssessLevelCode(String assessLevelCode)
	{
		this.assessLevelCode = assessLevelCode;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getLandTitle()
	{
		return landTitle;
	}

	public void setLandTitle(String landTitle)
	{
		this.landTitle = landTitle;
	}

	public String getOrderTypeCode()
	{
		return orderTypeCode;
	}

	public void setOrderTypeCode(String orderTypeCode)
	{
		this.orderTypeCode = orderTypeCode;
	}

	public OrderSellerInfoModel getSellerInfo()
	{
		return sellerInfo;
	}

	public void setSellerInfo(OrderSellerInfoModel sellerInfo)
	{
		this.sellerInfo = sellerInfo;
	}

	public OrderPartnerInfoModel getPartnerInfo()
	{
		return partnerInfo;
	}

	public void setPartnerInfo(OrderPartnerInfoModel partnerInfo)
	{
		this.partnerInfo = partnerInfo;
	}

	public String getCreatedTime()
	{
		return createdTime;
	}

	public void setCreatedTime(String createdTime)
	{
		this.createdTime = createdTime;
	}

	/**
	 * Returns the stored name only; it is not looked up from orderTypeCode, so a caller that sets
	 * only the code gets null here.
	 */
	public String getOrderTypeName()
	{
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName)
	{
		this.orderTypeName = orderTypeName;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getOrderStatusName()
	{
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName)
	{
		this.orderStatusName = orderStatusName;
	}

	public String getTimeoutStatusName()
	{
		return timeoutStatusName;
	}

	public void setTimeoutStatusName(String timeoutStatusName)
	{
		this.timeoutStatusName = timeoutStatusName;
	}

	// 订单类型代码
	private String orderTypeCode;
	// 订单类型名称
	private String orderTypeName;
	// 土地标题
	private String landTitle;
	// 创建时间
	private String createdTime;

	public OrderRefundOrderInfoModel getRefundOrderInfo()
	{
		return refundOrderInfo;
	}

	public void setRefundOrderInfo(OrderRefundOrderInfoModel refundOrderInfo)
	{
		this.refundOrderInfo = refundOrderInfo;
	}

	public OrderInvoiceInfoModel getInvoiceInfo()
	{
		return invoiceInfo;
	}

	public void setInvoiceInfo(OrderInvoiceInfoModel invoiceInfo)
	{
		this.invoiceInfo = invoiceInfo;
	}

	public String getNeedInvoice()
	{
		return needInvoice;
	}

	public void setNeedInvoice(String needInvoice)
	{
		this.needInvoice = needInvoice;
	}

	public String getLandCode()
	{
		return landCode;
	}

	public void setLandCode(String landCode)
	{
		this.landCode = landCode;
	}

	public String getAvatarUrl()
	{
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	public OrderContactInfoModel getContactInfo()
	{
		return contactInfo;
	}

	/**
	 * Replaces the whole contact record; passing null clears it with no error.
	 */
	public void setContactInfo(OrderContactInfoModel contactInfo)
	{
		this.contactInfo = contactInfo;
	}

	public String getConfirmTime()
	{
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime)
	{
		this.confirmTime = confirmTime;
	}

	public String getAmount()
	{
		return amount;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public String getRefundTime()
	{
		return refundTime;
	}

	public void setRefundTime(String refundTime)
	{
		this.refundTime = refundTime;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getTradeOrderId()
	{
		return tradeOrderId;
	}

	public void setTradeOrderId(String tradeOrderId)
	{
		this.tradeOrderId = tradeOrderId;
	}

	public String getExpireTime()
	{
		return expireTime;
	}

	public void setExpireTime(String expireTime)
	{
		this.expireTime = expireTime;
	}

	public String getUserRemark()
	{
		return userRemark;
	}

	public void setUserRemark(String userRemark)
	{
		this.userRemark = userRemark;
	}

	public String getAssessLevelName()
	{
		return assessLevelName;
	}

	public void setAssessLevelName(String assessLevelName)
	{
		this.assessLevelName = assessLevelName;
	}

	public OrderBuyerInfoModel getBuyerInfo()
	{
		return buyerInfo;
	}

	public void setBuyerInfo(OrderBuyerInfoModel buyerInfo)
	{
		this.buyerInfo = buyerInfo;
	}

	/**
	 * Returns null until setPostRefundAccessoryInfo is called; the class never creates an empty
	 * list.
	 */
	public List<AccessoryInfoModel> getPostRefundAccessoryInfo()
	{
		return postRefundAccessoryInfo;
	}

	public void setPostRefundAccessoryInfo(List<AccessoryInfoModel> postRefundAccessoryInfo)
	{
		this.postRefundAccessoryInfo = postRefundAccessoryInfo;
	}

	public OrderRefundOrderInfoModel getPostRefundOrderInfo()
	{
		return postRefundOrderInfo;
	}

	public void setPostRefundOrderInfo(OrderRefundOrderInfoModel postRefundOrderInfo)
	{
		this.postRefundOrderInfo = postRefundOrderInfo;
	}

	public String getPostRefundTime()
	{
		return postRefundTime;
	}

	public void setPostRefundTime(String postRefundTime)
	{
		this.postRefundTime = postRefundTime;
	}

	/**
	 * Returns the stored flag without checking postRefundTime or postRefundOrderInfo, so the three
	 * can disagree if only some are set.
	 */
	public String getCanPostRefund()
	{
		return canPostRefund;
	}

	public void setCanPostRefund(String canPostRefund)
	{
		this.canPostRefund = canPostRefund;
	}

}
