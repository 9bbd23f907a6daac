// Plain charts of the income and taxpayer screens: bars, a line of values and pie shares drawn
// as HTML blocks from the JSON the screen hands over (window.mainChart), with links that ask the
// screen (window.control) to enlarge or close the chart.
function readJson(getter) {
    try {
        return JSON.parse(getter.call(window.mainChart)) || [];
    } catch (e) {
        return [];
    }
}
function el(tag, text, style) {
    var e = document.createElement(tag);
    if (text !== undefined) { e.textContent = text; }
    if (style) { e.setAttribute('style', style); }
    return e;
}
function section(title) {
    var s = el('div', undefined, 'margin:8px 0');
    s.appendChild(el('div', title, 'font-weight:bold;margin-bottom:4px'));
    document.getElementById('chart').appendChild(s);
    return s;
}
// items: [{name, value}] or values with labels; one horizontal bar each, longest = largest value.
function drawBars(title, items, color) {
    var s = section(title), max = 0;
    items.forEach(function (i) { max = Math.max(max, Math.abs(parseFloat(i.value) || 0)); });
    items.forEach(function (i) {
        var v = parseFloat(i.value) || 0, row = el('div', undefined, 'display:flex;align-items:center;margin:2px 0');
        row.appendChild(el('span', i.name, 'width:30%;font-size:12px'));
        row.appendChild(el('span', '', 'height:12px;background:' + (i.color || color) + ';width:' + (max ? Math.abs(v) * 60 / max : 0) + '%'));
        row.appendChild(el('span', ' ' + v, 'font-size:12px'));
        s.appendChild(row);
    });
}
// series: [{name, color, value:[...]}], each value in order.
function drawLine(title, series, labels) {
    series.forEach(function (line) {
        drawBars(title + (line.name ? ' ' + line.name : ''), (line.value || []).map(function (v, i) {
            return {name: labels && labels[i] !== undefined ? labels[i] : String(i + 1), value: v};
        }), line.color || '#ec6200');
    });
}
// slices: [{name, color, value}]; the checked slice is marked.
function drawPie(title, slices, checked) {
    var s = section(title), total = 0;
    slices.forEach(function (p) { total += Math.abs(parseFloat(p.value) || 0); });
    slices.forEach(function (p, i) {
        var share = total ? Math.round(Math.abs(parseFloat(p.value) || 0) * 1000 / total) / 10 : 0;
        var row = el('div', (String(i) === String(checked) ? '▶ ' : '') + p.name + '  ' + share + '%',
            'border-left:12px solid ' + p.color + ';padding-left:6px;margin:2px 0;font-size:12px');
        s.appendChild(row);
    });
}
function link(text, action) {
    var a = el('a', text, 'display:block;color:#2f85ef;margin:6px 0');
    a.setAttribute('href', 'javascript:void(0)');
    a.onclick = function () { window.control[action](); };
    document.getElementById('chart').appendChild(a);
}
