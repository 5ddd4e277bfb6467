package com.elvero.music.dialog;

// 어떤 필드의 시간을 설정할 것인가에 대한 Enum
enum TimeField
{
	/**
	 * Selects whether stepValue and onTextChanged act on the hour or the minute.
	 */
	HOUR, MINUTE;
}
