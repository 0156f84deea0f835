package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MsgInfoParam extends BaseParam {
	private String msgId;

	/**
	 * Nothing to check here: MsgInfoServiceImpl answers an empty msgId itself.
	 */
	@Override
	public void checkValidation() throws PMSException {
	}
}
